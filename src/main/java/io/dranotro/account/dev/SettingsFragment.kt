/*
 * Shows the stored backend URL, or the build's default when none is stored, in one text field.
 * Saving a different trimmed value logs out first and then stores it. Saving always closes the
 * screen.
 */
package io.dranotro.account.dev

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import com.dranotro.android.BuildConfig
import com.dranotro.android.R
import io.dranotro.account.FormFragment
import io.dranotro.api.Backend
import io.dranotro.common.backend
import io.dranotro.common.preferences

/** The backend server the app talks to; changing it logs out, since the session is the old one's. */
class SettingsFragment : FormFragment(R.string.developer_settings, R.string.account_save) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preferences = requireContext().preferences
        // The stored value wins over the default in BuildConfig.
        val current = preferences.getString(Backend.BACKEND_URL, null) ?: BuildConfig.BACKEND_URL
        val url = addInput(R.string.backend_url, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI)
        url.setText(current)
        action.setOnClickListener {
            val value = url.text.toString().trim()
            // An unchanged value (after trimming) skips both the logout and the write, but still
            // shows the toast and closes.
            if (value != current) {
                // Logout runs while the old URL is still stored, before the new one is written.
                requireContext().backend.logout()
                preferences.edit { putString(Backend.BACKEND_URL, value) }
            }
            Toast.makeText(requireContext(), R.string.account_saved, Toast.LENGTH_LONG).show()
            finish()
        }
    }
}

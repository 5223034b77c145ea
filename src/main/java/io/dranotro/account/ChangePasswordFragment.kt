/*
 * Builds two password fields on the FormFragment form. The action button checks only the new
 * password's length, then sends both passwords in one map. On success, the screen shows a toast
 * and closes.
 */
package io.dranotro.account

import android.text.InputType
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/** Changes the password of the account: the current one and a new one of at least 8 characters. */
class ChangePasswordFragment : FormFragment(R.string.change_password, R.string.change_password) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val password = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val oldPassword = addInput(R.string.password_old, password)
        val newPassword = addInput(R.string.password_new, password)
        action.setOnClickListener {
            // On failure, the error is shown on the field and focus moves there, and no request is
            // made.
            if (newPassword.text.length < 8) {
                newPassword.error = getString(R.string.password_length)
                newPassword.requestFocus()
                return@setOnClickListener
            }
            // Both texts are read on the main thread before the background request starts.
            val request = mapOf("OldPassword" to oldPassword.text.toString(), "NewPassword" to newPassword.text.toString())
            object : BackgroundDialog<Unit>(requireContext()) {
                override fun loadInBackground() {
                    mContext.backend.api.putPassword(request).unwrap()
                }

                override fun onResult(result: Unit) {
                    Toast.makeText(mContext, R.string.password_changed, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
    }
}

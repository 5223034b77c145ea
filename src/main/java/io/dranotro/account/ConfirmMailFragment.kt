/*
 * Puts the stored username into the form's message. Each tap of the action button sends one
 * request for a new confirmation mail.
 */
package io.dranotro.account

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/** Asks the user to confirm the e-mail address and sends the confirmation mail again. */
class ConfirmMailFragment : FormFragment(R.string.profile_confirm_mail, R.string.confirm_mail_send) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message.text = getString(R.string.confirm_mail_message, requireContext().backend.username)
        // The button stays enabled, so every tap sends one more request.
        action.setOnClickListener {
            object : BackgroundDialog<Unit>(requireContext()) {
                override fun loadInBackground() {
                    mContext.backend.api.postConfirmationMail().unwrap()
                }

                /**
                 * The screen stays open after sending, so the user can ask again.
                 */
                override fun onResult(result: Unit) {
                    Toast.makeText(mContext, R.string.confirm_mail_sent, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

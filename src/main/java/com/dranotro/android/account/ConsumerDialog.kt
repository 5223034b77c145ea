/*
 * Runs AccountLoginFragment's logins and registrations through one private login helper. The
 * helper runs a Backend call inside a BackgroundDialog; on success it shows a toast, drops the
 * referrer token after a registration and continues the fragment's workflow. The public methods
 * choose the performLogin arguments: a password or a Google id and id-token pair, plus an empty
 * map and the fragment's referrer when registering. forgotPassword bypasses the helper and goes to
 * forgotTask.
 */
package com.dranotro.android.account

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import io.dranotro.api.Backend
import io.dranotro.account.forgotTask
import io.dranotro.common.backend
import io.dranotro.info.LegalManager
import io.dranotro.model.profile.Login

/**
 * The backend work of [AccountLoginFragment] behind a progress dialog: a successful login or
 * registration goes on with the fragment's continueWorkflow, a registration hands on the stored
 * referrer.
 */
object ConsumerDialog {
    fun registerUser(username: String, password: String, fragment: AccountLoginFragment, context: Context) =
        login(context, fragment, R.string.register_successful, username, true) {
            it.performLogin(username, password, null, null, emptyMap(), fragment.referrer)
        }

    fun loginUser(username: String, password: String, fragment: AccountLoginFragment, context: Context) =
        login(context, fragment, R.string.login_successful, username, false) { it.performLogin(username, password, null) }

    /** Logs in with the Google [account], or registers it when the register side started the sign-in. */
    fun handleGoogleAccount(account: GoogleSignInAccount, fragment: AccountLoginFragment, context: Context) {
        // checkNotNull throws IllegalStateException if the Google account lacks its e-mail, id or
        // id token, so no dialog is created then.
        val username = checkNotNull(account.email)
        val google = checkNotNull(account.id) to checkNotNull(account.idToken)
        // The register flag is the inverse of fragment.login, so a Google sign-in started on the
        // register side also clears the referrer token on success.
        login(context, fragment, R.string.google_login_success, username, !fragment.login) {
            if (fragment.login) it.performLogin(username, null, google)
            else it.performLogin(username, null, google, null, emptyMap(), fragment.referrer)
        }
    }

    fun forgotPassword(username: String, fragment: AccountLoginFragment, context: Context) = forgotTask(username, context)

    private fun login(context: Context, fragment: AccountLoginFragment, @StringRes success: Int, username: String, register: Boolean, perform: (Backend) -> Login) {
        object : BackgroundDialog<Login>(context) {
            override fun loadInBackground() = perform(mContext.backend)

            override fun onResult(result: Login) {
                Toast.makeText(mContext, mContext.getString(success, username), Toast.LENGTH_LONG).show()
                // Only registrations clear the referrer token, so a plain login leaves it stored
                // for a later registration.
                if (register) fragment.removeReferrerToken()
                fragment.continueWorkflow()
            }
        }
    }
}

suspend fun openLegalDocument(fragment: AccountLoginFragment, type: LegalManager.LegalType) =
    LegalManager.openActivity(fragment.requireActivity(), fragment.contentRepository, type, null)

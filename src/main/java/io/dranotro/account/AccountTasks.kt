package io.dranotro.account

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.SsoManager
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.info.LegalManager
import io.dranotro.model.profile.Login
import io.dranotro.model.profile.SsoDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Logs in with [username] and [password], then goes on to the screen the login was opened for. */
fun LoginFragment.loginTask(username: String, password: String, context: Context) {
    object : BackgroundDialog<Login>(context) {
        override fun loadInBackground() = mContext.backend.performLogin(username, password, null)

        override fun onResult(result: Login) {
            Toast.makeText(mContext, mContext.getString(R.string.login_successful, username), Toast.LENGTH_LONG).show()
            continueWorkflow()
        }
    }
}

/** Has the backend send [username] a mail to reset the password. */
fun forgotTask(username: String, context: Context) {
    object : BackgroundDialog<Unit>(context) {
        override fun loadInBackground() {
            mContext.backend.api.postForgotPassword(mapOf("Username" to username)).unwrap()
        }

        override fun onResult(result: Unit) {
            Toast.makeText(mContext, R.string.password_forgot_sent, Toast.LENGTH_LONG).show()
        }
    }
}

/** Opens the sign-in page of the provider [descriptor]; its answer comes to the ssoLauncher. */
suspend fun LoginFragment.ssoLoginTask(descriptor: SsoDescriptor) = withContext(Dispatchers.Main) {
    ssoLauncher.launch(SsoManager(requireContext()).authorizationIntent(descriptor))
}

suspend fun performSsoSignIn(fragment: RegisterFragment, descriptor: SsoDescriptor) = withContext(Dispatchers.Main) {
    fragment.ssoLauncher.launch(SsoManager(fragment.requireContext()).authorizationIntent(descriptor))
}

/** Logs in with the provider's answer [intent], then goes on like a password login. */
suspend fun LoginFragment.authorizationResponseTask(context: Context, intent: Intent) {
    withContext(Dispatchers.Main) { ssoSignIn(context, intent, ::continueWorkflow) }
}

/** Logs in with the provider's answer [intent], then opens the screen the register screen was opened for. */
suspend fun exchangeAuthorizationCode(context: Context, fragment: RegisterFragment, intent: Intent) {
    withContext(Dispatchers.Main) {
        ssoSignIn(context, intent) {
            val activity = fragment.requireActivity()
            fragment.resetBackstack()
            fragment.arguments?.getString(RegisterFragment.NEXT_FRAGMENT_ARG_NAME)?.let {
                activity.openFragment(it) { fragment.putAllExistingArgs(this) }
            }
        }
    }
}

private fun ssoSignIn(context: Context, response: Intent, next: () -> Unit) {
    object : BackgroundDialog<String>(context) {
        override fun loadInBackground() = SsoManager(mContext).signIn(response)

        override fun onResult(result: String) {
            Toast.makeText(mContext, mContext.getString(R.string.login_successful, result), Toast.LENGTH_LONG).show()
            next()
        }
    }
}

suspend fun showLegalDocument(fragment: RegisterFormFragment, type: LegalManager.LegalType) =
    LegalManager.openActivity(fragment.requireActivity(), fragment.contentRepository, type, null)

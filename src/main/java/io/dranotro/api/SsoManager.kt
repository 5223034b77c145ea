package io.dranotro.api

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import com.dranotro.android.R
import com.dranotro.android.utils.backend.BackendException
import io.dranotro.api.sso.StandInSignInActivity
import io.dranotro.common.backend
import io.dranotro.model.profile.SsoDescriptor

/**
 * Single sign-on through the identity providers the backend names (see [Api.getSsoDescriptors]):
 * the OAuth authorization code flow, whose code signs in at the backend.
 */
class SsoManager(private val context: Context) {
    /** The provider's sign-in page for [descriptor]; it answers with an Intent for [signIn]. */
    fun authorizationIntent(descriptor: SsoDescriptor): Intent =
        Intent(context, StandInSignInActivity::class.java).setData(
            descriptor.authorityUrl.toUri().buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", descriptor.clientId)
                .appendQueryParameter("redirect_uri", context.getString(R.string.uri_scheme) + "://sso")
                .appendQueryParameter("state", descriptor.authorityUrl)
                .build()
        )

    /** Exchanges the code of the provider's [response] and logs in with it; the user's name. */
    @Throws(BackendException::class)
    fun signIn(response: Intent): String {
        val answer = response.data
        val code = answer?.getQueryParameter("code") ?: throw BackendException(answer?.getQueryParameter("error") ?: "No answer")
        val (username, idToken) = StandInSignInActivity.token(code) ?: throw BackendException("Invalid code")
        context.backend.performLogin(username, null, null, requireNotNull(answer.getQueryParameter("state")) to idToken)
        return username
    }
}

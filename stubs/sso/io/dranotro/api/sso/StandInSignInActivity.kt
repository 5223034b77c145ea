// Stand-in for the single sign-on identity providers (sign-in services, not rebuilt): their sign-in page answers "cancelled" unless a test's own call names the user who signs in next; see the README.
package io.dranotro.api.sso

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.util.UUID

/**
 * A provider's sign-in page for the authorization request in its data: answers through the
 * request's redirect URI with the request's state and a code for [token], or error=access_denied.
 */
class StandInSignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = intent.data!!
        val answer = Uri.parse(request.getQueryParameter("redirect_uri")).buildUpon()
            .appendQueryParameter("state", request.getQueryParameter("state"))
        val user = synchronized(codes) { nextUser.also { nextUser = null } }
        if (user == null) {
            answer.appendQueryParameter("error", "access_denied")
        } else {
            val code = UUID.randomUUID().toString()
            synchronized(codes) { codes[code] = user }
            answer.appendQueryParameter("code", code)
        }
        setResult(if (user == null) RESULT_CANCELED else RESULT_OK, Intent().setData(answer.build()))
        finish()
    }

    companion object {
        private var nextUser: String? = null
        private val codes = mutableMapOf<String, String>()

        /** For a test's own call only: the next sign-in is [username]'s. */
        fun signInNext(username: String) = synchronized(codes) { nextUser = username }

        /** The providers' token endpoint: the user of a [code] and an id token; a code holds once. */
        fun token(code: String): Pair<String, String>? =
            synchronized(codes) { codes.remove(code) }?.let { it to UUID.randomUUID().toString() }
    }
}

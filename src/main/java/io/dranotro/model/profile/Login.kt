/*
 * The result of a login: the API key, the user's Me and the environment. Tokens, secrets and
 * issued action points may each be absent.
 */
package io.dranotro.model.profile

import com.dranotro.android.utils.backend.content.Me
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Login(
    val apiKey: String,
    val me: Me,
    val profileToken: String?,
    val profileSecret: String?,
    val shortToken: String?,
    val environment: String,
    val firebaseCustomToken: String?,
    val issuedActionPoints: Int?
)

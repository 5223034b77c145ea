/*
 * The environment and, when present, a Firebase custom token to sign in with.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirebaseCustomToken(
    val Environment: String,
    val CustomToken: String?
)

/*
 * Like a login result, but for a new identity: it carries a user id in place of Me, and has no
 * action points.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewIdentity(
    val apiKey: String,
    val userId: Long,
    val profileToken: String?,
    val profileSecret: String?,
    val shortToken: String?,
    val environment: String,
    val firebaseCustomToken: String?
)

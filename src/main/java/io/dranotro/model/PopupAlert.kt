/*
 * Moshi-parsed alert with optional title and message, an integer type and issuedFor.
 */
package io.dranotro.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopupAlert(
    val title: String?,
    val message: String?,
    val type: Int,
    val issuedFor: String
)

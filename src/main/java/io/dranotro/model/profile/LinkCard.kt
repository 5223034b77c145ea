/*
 * Links a card by its token, optionally with a PIN.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkCard(
    val Token: String,
    val PIN: String?
)

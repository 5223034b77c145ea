/*
 * Moshi-parsed image by guid and filename, optionally tied to a question or product.
 */
package io.dranotro.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    val guid: String,
    val questionId: Long?,
    val productId: Long?,
    val filename: String
)

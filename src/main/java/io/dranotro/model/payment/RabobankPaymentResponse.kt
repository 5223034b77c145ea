/*
 * The backend's answer to a Rabobank payment: where to redirect the user.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RabobankPaymentResponse(
    val redirectUrl: String
)

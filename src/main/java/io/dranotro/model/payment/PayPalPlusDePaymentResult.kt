/*
 * The URL where the user approves a PayPal Plus payment, with country and environment.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayPalPlusDePaymentResult(
    val approvalUrl: String,
    val country: String,
    val environment: String
)

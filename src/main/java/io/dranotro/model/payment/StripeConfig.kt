/*
 * Stripe setup for the user's payments: the keys, live mode and customer. googlePay is nullable
 * and holds the country and merchant name for Google Pay.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StripeConfig(
    val publishableKey: String,
    val liveMode: Boolean,
    val customerId: String,
    val ephemeralKeySecret: String,
    val googlePay: GooglePayConfig?
) {
    @JsonClass(generateAdapter = true)
    data class GooglePayConfig(
        val countryCode: String,
        val merchantName: String
    )
}

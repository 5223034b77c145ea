/*
 * A Braintree payment nonce and the device data, sent as one object.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BraintreeData(
    val paymentNonce: String,
    val deviceData: String
)

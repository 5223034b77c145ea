/*
 * Adyen setup from the backend, with the payment methods kept as raw JSON.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class AdyenPaymentMethodsResponse(
    val clientKey: String,
    val environment: String,
    val paymentMethods: JSONObject
)

/*
 * The outcome of an Adyen payment, with any follow-up action kept as raw JSON.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class AdyenPaymentResponse(
    val action: JSONObject?,
    val refusalReason: String?,
    val resultCode: String?,
    val success: Boolean
)

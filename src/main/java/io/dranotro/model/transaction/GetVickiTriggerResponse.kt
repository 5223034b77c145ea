package io.dranotro.model.transaction

import com.squareup.moshi.Json

/** The outcome of starting a smart-store visit: each result is 0 on success, else an error code. */
data class GetVickiTriggerResponse(
    @Json(name = "PreAuthResult") val preAuthResult: Int,
    @Json(name = "GetVickiWebhookResult") val getVickiWebhookResult: Int,
)

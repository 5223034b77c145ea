/*
 * The settings the Bluecode SDK is started with: scheme, environment and host.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BluecodeEnvironmentResponse(
    val appScheme: String,
    val environment: String,
    val sdkHost: String
)

package io.dranotro.model.profile

import com.squareup.moshi.JsonClass

/** A single sign-on provider offered on the register screen. */
@JsonClass(generateAdapter = true)
data class SsoDescriptor(
    val authorityUrl: String,
    val clientId: String,
    val clientSecret: String?,
    val buttonLogoUrl: String?,
    val buttonText: String
)

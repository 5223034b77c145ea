package io.dranotro.model.profile

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import com.squareup.moshi.Json
import io.dranotro.model.menu.LocalizablePrice

/** The smallest and largest amount a balance can be charged with at once. */
@IgnoreExtraProperties
data class BalanceLimits(
    @Json(name = "MinChargeAmount") @get:PropertyName("MinChargeAmount") val minChargeAmount: LocalizablePrice? = null,
    @Json(name = "MaxChargeAmount") @get:PropertyName("MaxChargeAmount") val maxChargeAmount: LocalizablePrice? = null,
)

package io.dranotro.model.profile

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import com.squareup.moshi.JsonClass
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.payment.PaymentOption

/** A balance account of the user: its Balance, and how it can be charged (ChargeConfigs). */
@JsonClass(generateAdapter = true)
@IgnoreExtraProperties
data class BalanceProvider(
    @get:PropertyName("BalanceProviderId") val BalanceProviderId: Long = -1,
    @get:PropertyName("Name") val Name: String? = null,
    @get:PropertyName("Balance") val Balance: LocalizablePrice = LocalizablePrice(),
    @get:PropertyName("Limits") val Limits: BalanceLimits? = null,
    @get:PropertyName("ChargeConfigs") val ChargeConfigs: List<PaymentOption>? = null,
    @get:PropertyName("IsPayoutAllowed") val IsPayoutAllowed: Boolean = false,
)

/*
 * Holds three required checkout values, and the annotation has Moshi generate its JSON adapter.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VRPayCheckoutPreferences(
  val PaymentBrands: Set<String>,
  val PaymentEnvironment: String,
  val CheckoutId: String,
)

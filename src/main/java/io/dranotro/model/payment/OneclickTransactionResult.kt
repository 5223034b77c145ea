/*
 * The result of a one-click transaction: its buy order, code and status.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OneclickTransactionResult(
    val buyOrder: String,
    val code: Int,
    val status: Int
)

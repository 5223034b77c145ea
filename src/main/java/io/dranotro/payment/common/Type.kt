package io.dranotro.payment.common

import android.os.Parcel
import android.os.Parcelable
import io.dranotro.model.payment.PaymentOption
import kotlinx.parcelize.Parcelize

sealed class Type(private val paymentOption: PaymentOption) {
    /**
     * Add [amount] to the balance held at [balanceProviderId].
     */
    @Parcelize
    data class Balance(
        private val _paymentOption: PaymentOption,
        private val balanceProviderId: Long,
        private val amount: Long,
        private val currencyCode: String
    ): Parcelable, Type(_paymentOption)

    /**
     * Pay [amount] for the preorder [preorderId] of [storeId], together with its [meta].
     */
    @Parcelize
    data class Preorder(
        private val _paymentOption: PaymentOption,
        private val storeId: Long,
        private val preorderId: Long,
        private val amount: Long,
        private val currencyCode: String,
        private val meta: PaymentMeta
    ): Parcelable, Type(_paymentOption)

    /**
     * A payment transaction of [amount] carrying a [paymentId] for [storeId].
     */
    @Parcelize
    data class Transaction(
        private val _paymentOption: PaymentOption,
        private val storeId: Long,
        private val paymentId: String,
        private val amount: Long,
        private val currencyCode: String,
    ): Parcelable, Type(_paymentOption)

    /**
     * Withdraw [amount] from the balance held at [balanceProviderId].
     */
    @Parcelize
    data class Withdraw(
        private val _paymentOption: PaymentOption,
        private val balanceProviderId: Long,
        private val amount: Long,
        private val currencyCode: String,
    ): Parcelable, Type(_paymentOption)

    /**
     * Pre-authorization for the payment option.
     */
    @Parcelize
    data class PreAuth(
        private val _paymentOption: PaymentOption,
    ): Parcelable, Type(_paymentOption)
}

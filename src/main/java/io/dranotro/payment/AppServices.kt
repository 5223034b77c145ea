/*
 * Registers two empty private objects as app services: Kount with the data collector's Kount
 * variant, and Wallet with the wallet payment option type.
 */
package io.dranotro.payment

import io.dranotro.datacollector.DataCollector
import io.dranotro.model.payment.PaymentOption
import io.dranotro.payment.common.Payment

object AppServices {
    private object Wallet
    private object Kount

    /**
     * Registers wallet app services and Kount collector.
     */
    fun register() {
        DataCollector.setAppService(DataCollector.Variant.Kount, Kount)
        Payment.setAppService(PaymentOption.TYPE_WALLET, Wallet)
    }
}

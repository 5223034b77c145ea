package io.dranotro.payment.common

/**
 * Marker interface for the payment API
 */
interface PaymentApi {  }

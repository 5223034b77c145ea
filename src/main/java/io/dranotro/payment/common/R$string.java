/*
 * Holds one non-final static int identifier named for the payment-canceled string.
 */
package io.dranotro.payment.common;

public final class R$string {
  public static int payment_canceled = 0x7f1302ef;
}

/*
 * A marker event with no data; its type alone is the message.
 */
package com.dranotro.android.utils.otto

class NewBalanceTransactionEvent

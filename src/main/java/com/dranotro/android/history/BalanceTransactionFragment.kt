package com.dranotro.android.history

/**
 * A balance transaction of the history (its row DRANOTRO_SCAN_ID) that has no receipt: when it
 * happened and its amount.
 */
class BalanceTransactionFragment : HistoryFragment()

package com.dranotro.android.utils.backend.content;

import io.dranotro.model.menu.LocalizablePrice;

/**
 * A change of the user's balance: a charge, a payment or a payout.
 */
public class BalanceTransaction {
    public long Id;
    public LocalizablePrice Amount;
    public String ReceiptPdfUrl;
}

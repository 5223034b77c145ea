package com.dranotro.android.utils.backend.content;

/**
 * An entry of the user's history: a visit (type 0), a redemption (1, or 5 while its details are
 * pending), a purchase (3, or 2 while its details are pending) or a balance transaction (4).
 */
public class DranotroScan {
    public int Type;
    /** Milliseconds since the epoch. */
    public long Timestamp;
    public Long BarcodeSubmissionId;
    public BalanceTransaction BalanceTransaction;
}

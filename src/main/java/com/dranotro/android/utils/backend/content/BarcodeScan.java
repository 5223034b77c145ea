package com.dranotro.android.utils.backend.content;

import io.dranotro.model.transaction.ScanDetails;

/**
 * A purchase at a store's till, found by the id of its barcode submission.
 */
public class BarcodeScan {
    public long BarcodeSubmissionId;
    public long StoreId;
    public ScanDetails ScanDetails;
}

/*
 * Upgrades one locally stored scan with full details from the backend. It reads a scan row id from
 * the intent, loads that row, and acts only when its type column is 2 or 5. It then fetches the
 * backend record using the row's barcode_submission_id, serializes it to JSON, and writes it back
 * with a new type. Because the new type is 3 or 1, a later intent for the same row no longer
 * matches and is skipped. A BackendException is logged and leaves the row unchanged.
 */
package com.dranotro.android.content;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.BarcodeScan;

import io.dranotro.api.Calls;
import io.dranotro.common.Contexts;
import io.dranotro.log.L;
import io.dranotro.moshi.Lexi;

public class HistoryService extends IntentService {

    public HistoryService() {
        super("HistoryService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra falls back to 0, which is then queried like any other id.
        long scanId = intent.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0L);
        // Try-with-resources closes the cursor on every exit path, including an exception thrown
        // by the backend call or the update.
        try (Cursor c = DatabaseHelper.query(this, "SELECT * FROM qnipsscans WHERE _id = ?",
                new String[]{String.valueOf(scanId)})) {
            // If no row has this id, the intent is dropped silently.
            if (c.moveToFirst()) {
                int type = c.getInt(c.getColumnIndexOrThrow("type"));
                // Rows of any other type, including the already upgraded 3 and 1, are left alone.
                if (type == 2 || type == 5) {
                    long orderId = c.getLong(c.getColumnIndexOrThrow("barcode_submission_id"));
                    try {
                        // If this throws a BackendException, control jumps to the catch, so
                        // nothing is written to the database.
                        BarcodeScan scan = Calls.unwrap(Contexts.getBackend(this)
                                .getApi()
                                .getScans(orderId));
                        SQLiteDatabase db = Database.getInstance(this).getWritableDatabase();
                        ContentValues scanValues = new ContentValues();
                        // Store the scan with its enhanced type and the full backend result
                        if (type == 2) {
                            // For example, a row of type 2 is stored back as type 3, and type 5
                            // falls to the else branch and becomes type 1.
                            scanValues.put("type", 3);
                        } else {
                            scanValues.put("type", 1);
                        }
                        scanValues.put("scan_result",
                                Lexi.Moshi.adapter(BarcodeScan.class).toJson(scan));
                        DatabaseHelper.updateDranotroScan(db, scanId, scanValues);
                        L.d("Enhance ScanDetails for " + orderId);
                    } catch (BackendException e) {
                        L.e("HistoryService: Error occurred", e);
                    }
                }
            }
        }
    }
}

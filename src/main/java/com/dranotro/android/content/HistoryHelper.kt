package com.dranotro.android.content

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import com.dranotro.android.utils.backend.content.BalanceTransaction
import com.dranotro.android.utils.backend.content.DranotroScan
import com.dranotro.android.utils.otto.ScansUpdateEvent
import io.dranotro.bus
import io.dranotro.moshi.Lexi

/**
 * The history of scans and balance transactions (table qnipsscans).
 */
object HistoryHelper {
    /**
     * Stores [scan] and returns its row id. A purchase or redemption whose details are still
     * pending (types 2 and 5) is handed to [HistoryService], which fetches them.
     */
    @JvmStatic
    fun insert(context: Context, scan: DranotroScan): Long {
        val id = Database.getInstance(context).writableDatabase.insertOrThrow("qnipsscans", null, ContentValues().apply {
            put("type", scan.Type)
            put("timestamp", scan.Timestamp)
            put("barcode_submission_id", scan.BarcodeSubmissionId)
            put("scan_result", scan.BalanceTransaction?.let { Lexi.Moshi.adapter(BalanceTransaction::class.java).toJson(it) })
        })
        bus.post(ScansUpdateEvent())
        if (scan.Type == 2 || scan.Type == 5) {
            context.startService(
                Intent(context, HistoryService::class.java).putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", id)
            )
        }
        return id
    }
}

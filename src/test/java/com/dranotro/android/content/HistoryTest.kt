package com.dranotro.android.content

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.utils.backend.content.BarcodeScan
import com.dranotro.android.utils.backend.content.DranotroScan
import io.dranotro.api.BackendStandIn
import io.dranotro.api.StandInBackend
import io.dranotro.common.backend
import io.dranotro.moshi.Lexi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backendRule = StandInBackend { context }

    /**
     * Only Type and BarcodeSubmissionId differ between the tests. The fixed timestamp lets the
     * stored column be compared exactly.
     */
    private fun scan(type: Int, barcodeSubmissionId: Long?) = DranotroScan().apply {
        Type = type
        Timestamp = 1_700_000_000_000
        BarcodeSubmissionId = barcodeSubmissionId
    }

    @Test
    fun insertedScanIsReadBack() {
        val id = HistoryHelper.insert(context, scan(0, null))

        DatabaseHelper.query(context, "SELECT * FROM qnipsscans WHERE _id = ?", id.toString()).use {
            assertEquals(true, it.moveToFirst())
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow("type")))
            assertEquals(1_700_000_000_000, it.getLong(it.getColumnIndexOrThrow("timestamp")))
        }
        assertEquals(1, DatabaseHelper.getCount(context, "qnipsscans"))
    }

    @Test
    fun pendingPurchaseGetsTheServersDetails() {
        val account = backendRule.server.addAccount("ann@example.org", "secret12")
        // Purchase id 77 is the same number the scan below carries as its BarcodeSubmissionId.
        backendRule.server.purchases += BackendStandIn.Purchase(
            77, account.userId, 5, listOf(BackendStandIn.Purchase.Position("p1", "Soup", 2, 3.5))
        )
        context.backend.performLogin("ann@example.org", "secret12", null)

        val id = HistoryHelper.insert(context, scan(2, 77))
        // insert hands the pending purchase to HistoryService.
        val started = shadowOf(context).nextStartedService
        Robolectric.buildIntentService(HistoryService::class.java, started).create().handleIntent()

        DatabaseHelper.query(context, "SELECT * FROM qnipsscans WHERE _id = ?", id.toString()).use {
            it.moveToFirst()
            // The row's type changes from 2 to 3 once the server's details have been written.
            assertEquals(3, it.getInt(it.getColumnIndexOrThrow("type")))
            val result = Lexi.Moshi.adapter(BarcodeScan::class.java)
                .fromJson(it.getString(it.getColumnIndexOrThrow("scan_result")))!!
            // 7.0 is the one position's 2 items at 3.5 each.
            assertEquals(7.0, result.ScanDetails.Transaction.TotalValue, 0.0)
        }
    }
}

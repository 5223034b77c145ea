/*
 * Fills the local history with four rows through HistoryHelper, opens the transactions drawer
 * item, and checks that the list holds the rows newest first. It then taps each row. Type 1 starts
 * RedemptionActivity with the row's id, type 3 opens HistoryFragment, and type 4 opens
 * BalanceTransactionFragment. Type 4 with a receipt URL instead starts a chooser to view the PDF.
 * Each opened fragment is closed with back before the next tap.
 */
package io.dranotro.transactions

import android.app.Application
import android.content.Intent
import android.widget.ListView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.content.HistoryHelper
import com.dranotro.android.history.BalanceTransactionFragment
import com.dranotro.android.history.HistoryFragment
import com.dranotro.android.idle
import com.dranotro.android.qnipser.RedemptionActivity
import com.dranotro.android.utils.backend.content.BalanceTransaction
import com.dranotro.android.utils.backend.content.DranotroScan
import com.google.android.material.navigation.NavigationView
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.preferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScansFragmentTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backend = StandInBackend { context }

    private fun row(type: Int, timestamp: Long, receipt: String? = null) = HistoryHelper.insert(context, DranotroScan().apply {
        Type = type
        Timestamp = timestamp
        if (type == 4) BalanceTransaction = BalanceTransaction().apply { Id = timestamp; ReceiptPdfUrl = receipt }
    })

    @Test
    fun historyListsTheRowsNewestFirstAndEachOpensItsDetails() {
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        // The timestamps fall from 4000 to 1000, so newest first puts these rows at positions 0 to
        // 3 in this order.
        val redemption = row(1, 4_000)
        row(3, 3_000)
        row(4, 2_000)
        row(4, 1_000, "https://receipts.example/1.pdf")
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.drawer_item_transactions, 0)
            // Runs the work pending on the main looper so the fragment and its list exist before
            // they are read.
            idle()
            val list = activity.currentFragment!!.requireView().findViewById<ListView>(R.id.list)
            assertEquals(4, list.adapter.count)
            fun click(position: Int) {
                // Passing a null view and the adapter's item id calls the list's item-click
                // listener as a tap would.
                list.performItemClick(null, position, list.adapter.getItemId(position))
                idle()
            }

            click(0)
            // nextStartedActivity removes the intent it returns, so each check sees only the start
            // made by its own tap.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(RedemptionActivity::class.java.name, started.component!!.className)
            assertEquals(redemption, started.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0))

            click(1)
            assertEquals(HistoryFragment::class, activity.currentFragment!!::class)
            // Back closes the detail fragment so the list is current again for the next tap.
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            click(2)
            assertEquals(BalanceTransactionFragment::class, activity.currentFragment!!::class)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            click(3)
            // The receipt row does not open a fragment; it starts an ACTION_CHOOSER wrapping a
            // view intent.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The wrapped intent carries the receipt URL as its data and application/pdf as its
            // type.
            assertEquals("https://receipts.example/1.pdf" to "application/pdf", view.dataString to view.type)
        }
    }
}

/*
 * Runs the path from a balance-transaction push to the loader screen and on to the history. One
 * helper logs in an account that owns transaction 77, sets the backend URL, and launches
 * SplashActivity with a launch intent carrying the push extras. It expects the splash to start
 * LoadingActivity for a result, launches that intent in its own scenario, and hands the splash,
 * the intent and the loader to each test. The three tests cover a transaction the server has, one
 * it lacks (id 78), and a server that cannot be reached, where the transaction is queued and
 * loaded at the next home launch.
 */
package io.dranotro.transactions

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.StandIns
import com.dranotro.android.content.QueueProvider
import com.dranotro.android.launchHome
import com.dranotro.android.waitFor
import com.google.android.material.navigation.NavigationView
import io.dranotro.api.Backend
import io.dranotro.api.BackendStandIn
import io.dranotro.common.Notifications
import io.dranotro.common.backend
import io.dranotro.common.preferences
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BalanceTransactionLoadingTest {
    /**
     * A getter, so each use fetches the application of the test that is running.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Provides the server that the account and transaction are added to; its url is the helper's
     * default backend URL.
     */
    @get:Rule
    val backend = StandIns()

    /** Opens the app from the push of balance transaction [id] (with the backend at [backendUrl]), and runs the loader that it starts. */
    private fun loadPushedTransaction(id: String, backendUrl: String = backend.server.url, onLoading: (SplashActivity, Intent, LoadingActivity) -> Unit) {
        // Both the onboarded flag and the notification permission are set before the splash is
        // launched, so they are already in place when it starts.
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val account = backend.server.addAccount("ann@example.org", "secret12")
        // The transaction has id 77, an amount of -350 and a timestamp of 1_700_000_000_000 ms. No
        // transaction 78 is added, so pushing "78" finds nothing.
        backend.server.balanceTransactions += BackendStandIn.BalanceTransaction(77, account.userId, -350, 1_700_000_000_000)
        context.backend.performLogin("ann@example.org", "secret12", null)
        context.preferences.edit().putString(Backend.BACKEND_URL, backendUrl).commit()
        // The push is modelled as the package's launch intent with the string extras OpId "9" and
        // BalanceTransactionId id.
        val push = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.putExtra("OpId", "9").putExtra("BalanceTransactionId", id)
        ActivityScenario.launch<SplashActivity>(push).onActivity { splash ->
            val started = shadowOf(splash).nextStartedActivityForResult
            assertEquals(3, started.requestCode)
            ActivityScenario.launch<LoadingActivity>(started.intent).onActivity { onLoading(splash, started.intent, it) }
        }
    }

    @Test
    fun pushedTransactionIsLoadedAndShownHighlightedInTheHistory() = loadPushedTransaction("77") { splash, request, loader ->
        waitFor { loader.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(loader).resultCode)
        // Robolectric does not route the result back by itself. receiveResult hands the loader's
        // code and intent to the splash under the original request.
        shadowOf(splash).receiveResult(request, shadowOf(loader).resultCode, shadowOf(loader).resultIntent)

        val scans = waitFor { splash.currentFragment as? ScansFragment }
        val list = scans.requireView().findViewById<ListView>(R.id.list)
        // The list holds exactly the one transaction. Its item id must equal the HIGHLIGHT_ID
        // argument that ScansFragment was opened with.
        assertEquals(1, list.adapter.count)
        assertEquals(list.adapter.getItemId(0), scans.requireArguments().getLong("io.dranotro.transactions.HIGHLIGHT_ID"))
    }

    @Test
    fun transactionNotThereYetIsQueuedAndTheUserTold() = loadPushedTransaction("78") { _, _, loader ->
        val dialog = waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals(loader.getString(R.string.scan_error_not_ready_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // the dialog stays until its button is pressed
        assertEquals(false, loader.isFinishing)
        // While the dialog is still open, the queue's first row must carry REFERENCE_ID 78, the
        // pushed id. Only that row is read.
        context.contentResolver.query(QueueProvider.CONTENT_URI, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(78, it.getLong(it.getColumnIndexOrThrow(QueueProvider.Element.REFERENCE_ID)))
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Pressing the positive button is what lets the loader finish.
        assertEquals(true, waitFor { loader.isFinishing.takeIf { it } })
    }

    @Test
    fun transactionQueuedWhileTheBackendIsDownIsLoadedAtTheNextStart() {
        // Starting and then shutting down a MockWebServer gives a URL on which connections fail,
        // so the loader reports a network error.
        val down = MockWebServer().apply { start(); shutdown() }
        loadPushedTransaction("77", down.url("/").toString()) { _, _, loader ->
            val dialog = waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }
            assertEquals(context.getString(R.string.scan_error_network_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // loading has ended, so back leaves the screen
            loader.onBackPressedDispatcher.onBackPressed()
            assertEquals(true, loader.isFinishing)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // the next start, with the backend up
        backend.server.connect(context)
        launchHome { activity ->
            activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.drawer_item_transactions, 0)
            // Waits until the transactions list shows the one queued transaction, which has been
            // loaded.
            waitFor { (activity.currentFragment as? ScansFragment)?.view?.findViewById<ListView>(R.id.list)?.adapter?.takeIf { it.count == 1 } }
            // Once loaded, the queued row must be gone from the provider.
            context.contentResolver.query(QueueProvider.CONTENT_URI, null, null, null, null)!!.use { assertEquals(0, it.count) }
        }
    }
}

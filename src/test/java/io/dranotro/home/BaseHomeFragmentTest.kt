/*
 * Drives the home screen's floating actions menu for a user whose store is locked.
 * launchWithALockedStore seeds the backend and Firestore, logs in and waits until the menu holds
 * its three unlock items. tap opens one item from a cleared back stack and returns the screen it
 * leads to. Item 0 leads to the scanner, item 1 to the PIN screen and item 2 to a code dialog, and
 * a correct PIN makes the menu go away.
 */
package io.dranotro.home

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.StandIns
import com.dranotro.android.idle
import com.dranotro.android.informations.PinFragment
import com.dranotro.android.launchHome
import com.dranotro.android.stores.StoreFragment
import com.dranotro.android.waitFor
import io.dranotro.api.BackendStandIn
import io.dranotro.common.backend
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.scanner.ScannerFragment
import io.dranotro.widget.fab.FloatingActionsMenu
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseHomeFragmentTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backend = StandIns()

    /** Store 5 is locked, with its PIN and its code at the backend; ann is logged in and starts the app: home offers the unlock items. */
    private fun launchWithALockedStore(block: (SplashActivity, FloatingActionsMenu) -> Unit) {
        // Granted before launch, so no permission prompt interrupts the taps on scanner or
        // notifications.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        backend.server.stores += BackendStandIn.Store(5, unlockPin = "1234")
        backend.server.qrCodes += BackendStandIn.QrCode("unlock-5", 0, storeId = 5)
        backend.server.addAccount("ann@example.org", "secret12")
        context.backend.performLogin("ann@example.org", "secret12", null)
        // The store document must exist before launch; its UnlockUrl equals the seeded QR code,
        // which is what lets the typed code lead to store 5.
        FirebaseUtils.localized(context).collection("Stores").document("5").set(mapOf("StoreId" to 5, "Name" to "Canteen West", "UnlockMode" to 1, "UnlockUrl" to "unlock-5"))
        launchHome { activity ->
            val fab = activity.findViewById<FloatingActionsMenu>(R.id.fab_menu)
            // Child 0 is the container of unlock items, and the wait ends once all three exist.
            waitFor { fab.takeIf { (it.getChildAt(0) as ViewGroup).childCount == 3 } }
            block(activity, fab)
        }
    }

    /** Taps the fab's item at [item]; the screen it opens. */
    private fun SplashActivity.tap(fab: FloatingActionsMenu, item: Int): Any? {
        // Clearing the back stack first keeps one tap's screen from staying under the next.
        resetBackstack()
        // Child 1 expands the menu, and the item is then clicked inside child 0.
        fab.getChildAt(1).performClick()
        (fab.getChildAt(0) as ViewGroup).getChildAt(item).performClick()
        idle()
        return currentFragment
    }

    /**
     * Native graphics give the labels a real text layout, which the first-line check below relies
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theUnlockItemsShowTheirLabelsAndUnlockByQrCodeOrCode() = launchWithALockedStore { activity, fab ->
        fab.getChildAt(1).performClick()
        idle()
        val items = fab.getChildAt(0) as ViewGroup
        // Only each label's text up to the end of its first laid-out line is compared, so wrapping
        // doesn't change the result.
        val labels = List(items.childCount) { (items.getChildAt(it) as TextView).let { label -> label.text.substring(0, label.layout.getLineEnd(0)) } }
        assertEquals(listOf("Scan QR code", "Enter PIN", "Enter code"), labels)

        assertEquals(ScannerFragment::class, activity.tap(fab, 0)!!::class)
        assertEquals(PinFragment::class, activity.tap(fab, 1)!!::class)
        activity.tap(fab, 2)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The code is typed with spaces around it, and store 5 still opens, so the spaces don't
        // stop the match.
        dialog.findViewById<EditText>(R.id.input)!!.setText(" unlock-5 ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the scanner takes the code as if scanned, and the backend knows it: its store opens
        assertEquals(5L, waitFor { activity.currentFragment as? StoreFragment }.requireArguments().getLong("com.dranotro.android.STORE_ID"))
    }

    /**
     * PIN 1234 equals the unlockPin seeded for store 5; after the store_unlocked toast, the home
     * fragment's fab menu must turn GONE.
     */
    @Test
    fun aPinUnlockTakesTheUnlockItemsAway() = launchWithALockedStore { activity, fab ->
        val pin = activity.tap(fab, 1) as PinFragment
        (pin.requireView().findViewById<ViewGroup>(R.id.inputs).getChildAt(0) as EditText).setText("1234")
        pin.requireView().findViewById<View>(R.id.action).performClick()
        assertEquals(activity.getString(R.string.store_unlocked), waitFor { ShadowToast.getTextOfLatestToast() })
        waitFor<View> { (activity.currentFragment as? BaseHomeFragment)?.view?.findViewById<View>(R.id.fab_menu)?.takeIf { it.visibility == View.GONE } }
    }
}

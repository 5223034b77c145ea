package io.dranotro.home

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.StandIns
import com.dranotro.android.content.Database
import com.dranotro.android.informations.PinFragment
import com.dranotro.android.stores.StoreFragment
import io.dranotro.api.BackendStandIn
import io.dranotro.common.Notifications
import io.dranotro.common.backend
import io.dranotro.common.preferences
import io.dranotro.scanner.ScannerFragment
import io.dranotro.widget.fab.FloatingActionsMenu
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseHomeFragmentTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backend = StandIns()

    @Test
    fun withNoStoreUnlockedTheButtonsUnlockByQrCodePinOrCode() {
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        Database.getInstance(context).writableDatabase.insert("stores", null, ContentValues().apply { put("_id", 5); put("unlock_mode", 1); put("unlock_url", "unlock-5") })
        backend.server.qrCodes += BackendStandIn.QrCode("unlock-5", 0)
        backend.server.addAccount("ann@example.org", "secret12")
        context.backend.performLogin("ann@example.org", "secret12", null)
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            val fab = activity.findViewById<FloatingActionsMenu>(R.id.fab_menu)
            fun tap(item: Int): Any? {
                activity.resetBackstack()
                fab.getChildAt(1).performClick()
                (fab.getChildAt(0) as ViewGroup).getChildAt(item).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                return activity.currentFragment
            }
            assertEquals(ScannerFragment::class, tap(0)!!::class)
            assertEquals(PinFragment::class, tap(1)!!::class)

            tap(2)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.input)!!.setText(" unlock-5 ")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // the scanner takes the code as if scanned, and the backend knows it: its store opens
            repeat(500) { if (activity.currentFragment !is StoreFragment) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            assertEquals(5L, activity.currentFragment!!.requireArguments().getLong("com.dranotro.android.STORE_ID"))
        }
    }
}

/*
 * Checks the dynamic shortcuts the app registers at start, and that launching SplashActivity with
 * the Stores or Unlock shortcut opens its screen or dialog. It also checks that opening the
 * payment QR from the drawer reports shortcutPaymentQR as used. Onboarding is marked done and the
 * notification permission is granted before any activity launches.
 */
package io.dranotro.common

import android.app.Application
import android.content.pm.ShortcutManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.idle
import com.dranotro.android.stores.StoresFragment
import com.google.android.material.navigation.NavigationView
import io.dranotro.api.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShortcutsTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backend = StandInBackend { context }

    @Test
    fun theAppsShortcutsOpenTheirScreensAndScreensReportTheirUse() {
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val manager = context.getSystemService(ShortcutManager::class.java)
        // set at the app's start
        val shortcuts = manager.dynamicShortcuts.associateBy { it.id }
        // Exactly these three ids are registered; shortcutPaymentQR is not among them, although
        // its use is reported below.
        assertEquals(setOf("shortcutStores", "shortcutMenu", "shortcutUnlock"), shortcuts.keys)

        // Launches SplashActivity with the shortcut's own intent.
        ActivityScenario.launch<SplashActivity>(shortcuts.getValue("shortcutStores").intent).onActivity {
            idle()
            assertTrue(it.currentFragment is StoresFragment)
        }
        ActivityScenario.launch<SplashActivity>(shortcuts.getValue("shortcutUnlock").intent).onActivity {
            // The unlock shortcut shows an alert dialog, and its title must be the unlock title.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(it.getString(R.string.unlock_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            dialog.dismiss()

            // Runs the drawer's payment QR item directly through the NavigationView menu.
            it.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.drawer_item_payment_qr, 0)
            idle()
            // The shadow ShortcutManager records the reported ids; this one is the only id
            // reported.
            assertEquals(listOf("shortcutPaymentQR"), shadowOf(manager).reportedShortcutsUsed)
        }
    }
}

/*
 * Opens the payment QR screen from the drawer for a logged-in account. It checks that the one-time
 * code the server hands out appears as text in the Compose content, and that the window brightness
 * is full while the screen is shown. After back, the brightness must return to -1, meaning no
 * override.
 */
package io.dranotro.transactions

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.backend
import io.dranotro.common.preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaymentQrFragmentTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backend = StandInBackend { context }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun dropFirestore() { FirebaseFirestore.getInstance().terminate() }

    @Test
    fun showsTheAccountsOneTimeCodeAtFullBrightness() {
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        val account = backend.server.addAccount("ann@example.org", "secret12")
        context.backend.performLogin("ann@example.org", "secret12", null)
        val scenario = ActivityScenario.launch(SplashActivity::class.java)
        scenario.onActivity { activity ->
            activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.drawer_item_payment_qr, 0)
        }
        // the backend gives out a one-time code, which stands below the QR code
        repeat(300) { if (account.paymentCode == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) } }
        // Waits up to 5000 ms for a node with the code's text. If the code was still null after
        // the polling loop, the !! throws here.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(account.paymentCode!!).fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { activity ->
            assertEquals(1f, activity.window.attributes.screenBrightness)
            activity.onBackPressedDispatcher.onBackPressed()
        }
        // Lets the back press and its effects settle before the brightness is read again.
        compose.waitForIdle()
        // -1f is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE.
        scenario.onActivity { assertEquals(-1f, it.window.attributes.screenBrightness) }
    }
}

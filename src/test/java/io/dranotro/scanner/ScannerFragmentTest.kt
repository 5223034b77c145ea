/*
 * Drives ScannerFragment with each kind of scanned text in one session and checks where each one
 * goes. Setup grants camera and notification permissions, logs an account in, stores two locked
 * stores in Firestore and registers two codes on the server. A store's unlock link opens its
 * StoreFragment, while an unknown one toasts. A /qm/ link opens a quality-management survey and a
 * /tt/ link starts RedemptionActivity. Server codes of type 0 unlock their store, and type 1 is
 * handed to home as a fragment result. With the server stopped, a scan toasts no network.
 */
package io.dranotro.scanner

import android.Manifest
import android.app.Application
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.StandIns
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.launchHome
import com.dranotro.android.qnipser.RedemptionActivity
import com.dranotro.android.stores.StoreFragment
import com.dranotro.android.stores.SurveysFragment
import com.dranotro.android.utils.gms.vision.BarcodeCamera
import com.dranotro.android.waitFor
import io.dranotro.api.BackendStandIn.QrCode
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.model.scanner.ResolvedQrCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScannerFragmentTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backend = StandIns()

    /** Opens the scanner and puts a code with [text] before its camera. */
    private fun SplashActivity.scan(text: String) {
        openFragment(ScannerFragment::class)
        // A code fed before the camera opens is not checked for; takeIf turns false into null so
        // the wait goes on.
        waitFor { BarcodeCamera.isOpen().takeIf { it } }
        BarcodeCamera.decode(text)
    }

    private fun SplashActivity.toast(text: Int) = assertEquals(getString(text), waitFor { ShadowToast.getTextOfLatestToast() })

    @Test
    fun eachCodeGoesWhereItBelongs() {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        // The server resolves unlock-5 as type 0 and vicki-5 as type 1 for store 5.
        backend.server.qrCodes += listOf(QrCode("unlock-5", 0), QrCode("vicki-5", 1, storeId = 5))
        backend.server.addAccount("ann@example.org", "secret12")
        context.backend.performLogin("ann@example.org", "secret12", null)
        // locked stores with their unlock texts
        val stores = FirebaseUtils.localized(context).collection("Stores")
        stores.document("5").set(mapOf("StoreId" to 5, "Name" to "Canteen West", "UnlockMode" to 1, "UnlockUrl" to "unlock-5"))
        // Store 6 unlocks by a full link; store 5 by the plain code unlock-5, which only the
        // server can resolve.
        stores.document("6").set(mapOf("StoreId" to 6, "Name" to "Canteen East", "UnlockMode" to 1, "UnlockUrl" to "https://app.vendor.example/f/6"))
        launchHome { activity ->
            activity.scan(" https://app.vendor.example/f/unknown ")
            activity.toast(R.string.scanner_not_supported_unlock)
            activity.scan("https://app.vendor.example/f/6")
            assertEquals(6L, waitFor { activity.currentFragment as? StoreFragment }.requireArguments().getLong("com.dranotro.android.STORE_ID"))
            // Clearing the earlier toast keeps the next check from matching a stale one.
            ShadowToast.reset()
            activity.scan("something else")
            activity.toast(R.string.scanner_not_supported)

            activity.scan("https://app.vendor.example/qm/7")
            val survey = waitFor { activity.currentFragment as? SurveysFragment }.requireArguments()
            assertEquals("https://app.vendor.example/qm/7" to true, survey.getString("com.dranotro.android.URL") to survey.getBoolean("com.dranotro.android.QUALITY_MANAGEMENT"))

            activity.scan("https://app.vendor.example/tt/42")
            val redemption = waitFor { shadowOf(activity).nextStartedActivityForResult }
            // Redemption starts for a result with request code 3 and carries the scanned link
            // under the URL key.
            assertEquals(RedemptionActivity::class.java.name to 3, redemption.intent.component!!.className to redemption.requestCode)
            assertEquals("https://app.vendor.example/tt/42", redemption.intent.getStringExtra("com.dranotro.android.URL"))

            // type 0: the store of that unlock code opens, unlocked
            activity.scan("unlock-5")
            assertEquals(5L, waitFor { activity.currentFragment as? StoreFragment }.requireArguments().getLong("com.dranotro.android.STORE_ID"))
            // Two stores are now unlocked: 6 from the earlier link and 5 from this code.
            assertEquals(2, DatabaseHelper.getCount(context, "stores WHERE is_unlocked > 0"))

            // types 1 and 2 go to home, which asks for them
            var result: Bundle? = null
            // Home asks under QR_REQUEST; this listener catches the resolved code and the raw text
            // that the scanner sends back.
            activity.supportFragmentManager.setFragmentResultListener("io.dranotro.scanner.QR_REQUEST", activity) { _, it -> result = it }
            activity.scan("vicki-5")
            assertTrue(BundleCompat.getParcelable(waitFor { result }, "io.dranotro.scanner.RESOLVED_QR", ResolvedQrCode::class.java) is ResolvedQrCode.GetVicki)
            assertEquals("vicki-5", result!!.getString("io.dranotro.scanner.QR_CONTENT"))

            ShadowToast.reset()
            // With the server stopped, vicki-5 can no longer be resolved, so the same scan now
            // ends in the no-network toast.
            backend.server.stop()
            activity.scan("vicki-5")
            activity.toast(R.string.no_network)
        }
    }
}

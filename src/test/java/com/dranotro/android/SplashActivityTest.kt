package com.dranotro.android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.account.ProfileFragment
import io.dranotro.account.RegisterFragment
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.openFragment
import io.dranotro.common.preferences
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.home.BaseHomeFragment
import io.dranotro.menu.MenuFragment
import io.dranotro.onboarding.OnboardingActivity
import io.dranotro.recipebook.RecipeBookFragment
import io.dranotro.scanner.ScannerFragment
import io.dranotro.transactions.PaymentQrFragment
import io.dranotro.transactions.ScansFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A DrawerFragment with no members, used only to fill the back stack before resetBackstack.
 */
class OpenedScreen : DrawerFragment()

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backend = StandInBackend { context }

    /**
     * A getter, so each use builds a new intent, and the extra added in the second test does not
     * leak into its first launch.
     */
    private val launch get() = context.packageManager.getLaunchIntentForPackage(context.packageName)!!

    /**
     * After terminate, the next test's getInstance call yields a new Firestore instance.
     */
    @After
    fun dropFirestore() { FirebaseFirestore.getInstance().terminate() }

    @Test
    fun firstStartShowsOnboardingThenHome() {
        ActivityScenario.launch<SplashActivity>(launch).onActivity { activity ->
            val onboarding = shadowOf(activity).nextStartedActivityForResult
            // Without the ONBOARDED flag, the activity first starts OnboardingActivity for a
            // result.
            assertEquals(OnboardingActivity::class.java.name, onboarding.intent.component!!.className)
            // Answering RESULT_OK, then idling the looper, lets the activity store the flag and
            // show home.
            shadowOf(activity).receiveResult(onboarding.intent, Activity.RESULT_OK, Intent())
            idle()
            assertTrue(activity.currentFragment is BaseHomeFragment)
            assertTrue(activity.preferences.getBoolean(Notifications.ONBOARDED, false))
        }
    }

    @Test
    fun laterStartShowsHomeOrTheStartFragment() {
        // Marking onboarding as done before launch sends the activity straight to home.
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        ActivityScenario.launch<SplashActivity>(launch).onActivity { activity ->
            // home asks for the notification permission, onboarding is not started
            assertNotEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult?.intent?.component?.className)
            assertTrue(activity.currentFragment is BaseHomeFragment)
        }
        // The extra holds a fragment class name. The activity opens that fragment in place of
        // home, and back then lands on home.
        val start = launch.putExtra("com.dranotro.android.START_FRAGMENT", ProfileFragment::class.java.name)
        ActivityScenario.launch<SplashActivity>(start).onActivity { activity ->
            idle()
            assertTrue(activity.currentFragment is ProfileFragment)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertTrue(activity.currentFragment is BaseHomeFragment)
        }
    }

    @Test
    fun drawerOpensEachScreenAndBackstackResets() {
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.CAMERA)
        // a menu to choose, else the menu screen closes at once
        FirebaseUtils.localized(context).collection("Menus").document("7").set(mapOf("MenuCardId" to 7, "Name" to "Canteen", "StoreId" to 5))
        ActivityScenario.launch<SplashActivity>(launch).onActivity { activity ->
            activity.drawerLayout.openDrawer(GravityCompat.START, false)
            // Because animate is false, the drawer changes state at once, so it is checked without
            // idling.
            assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START))
            activity.drawerLayout.closeDrawer(GravityCompat.START, false)
            assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START))

            val navigation = activity.findViewById<NavigationView>(R.id.navigation)
            mapOf(
                R.id.drawer_item_menu to MenuFragment::class,
                R.id.drawer_item_scanner to ScannerFragment::class,
                R.id.drawer_item_payment_qr to PaymentQrFragment::class,
                R.id.drawer_item_recipes to RecipeBookFragment::class,
                R.id.drawer_item_transactions to ScansFragment::class,
                R.id.drawer_item_profile to ProfileFragment::class,
                R.id.drawer_item_account to RegisterFragment::class,
                R.id.drawer_item_start to BaseHomeFragment::class
            ).forEach { (item, screen) ->
                navigation.menu.performIdentifierAction(item, 0)
                idle()
                // Each drawer entry ends with its screen on top, including the start entry, which
                // goes back to home.
                assertEquals(screen, activity.currentFragment!!::class)
            }

            // Opening the same class twice, with and without arguments, adds two back stack
            // entries.
            activity.openFragment(OpenedScreen::class) { putString("k", "v") }
            activity.openFragment(OpenedScreen::class)
            idle()
            assertEquals(2, activity.supportFragmentManager.backStackEntryCount)
            // The assert after this checks only that home is the current fragment.
            activity.resetBackstack()
            assertTrue(activity.currentFragment is BaseHomeFragment)
        }
    }
}

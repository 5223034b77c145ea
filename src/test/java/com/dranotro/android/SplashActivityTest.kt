package com.dranotro.android

import android.os.Looper
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.dranotro.common.openFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class OpenedScreen : DrawerFragment()

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun startsFromLauncherWithDrawerAndBackstack() {
        val context = ApplicationProvider.getApplicationContext<App>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        ActivityScenario.launch<SplashActivity>(launch).onActivity { activity ->
            activity.drawerLayout.openDrawer(GravityCompat.START, false)
            assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START))
            activity.drawerLayout.closeDrawer(GravityCompat.START, false)
            assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START))

            activity.openFragment(OpenedScreen::class)
            shadowOf(Looper.getMainLooper()).idle()
            val first = activity.currentFragment
            activity.openFragment(OpenedScreen::class) { putString("k", "v") }
            shadowOf(Looper.getMainLooper()).idle()
            val opened = activity.currentFragment as OpenedScreen
            assertEquals("v", opened.requireArguments().getString("k"))
            assertTrue(opened.isResumed)

            activity.resetBackstack()
            assertEquals(first, activity.currentFragment)
        }
    }
}

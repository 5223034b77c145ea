/*
 * Opens the Screen fragment on SplashActivity twice, once by class and once by class name without
 * replacing. It checks that each screen gets its own arguments, that the first stays added below
 * the second, and that back returns to the first.
 */
package io.dranotro.common

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.dranotro.android.DrawerFragment
import com.dranotro.android.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An empty DrawerFragment subclass, so openFragment is exercised with a screen that adds no
 * behaviour of its own.
 */
class Screen : DrawerFragment()

@RunWith(RobolectricTestRunner::class)
class FragmentsTest {
    @Test
    fun opensByClassAndByNameAndKeepsTheScreenBelow() {
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            activity.openFragment(Screen::class) { putString("k", "by class") }
            // Idling the main looper lets the fragment transaction finish before currentFragment
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            val first = activity.currentFragment as Screen
            assertEquals("by class", first.requireArguments().getString("k"))

            activity.openFragment(Screen::class.java.name, replace = false) { putString("k", "by name") }
            shadowOf(Looper.getMainLooper()).idle()
            val second = activity.currentFragment as Screen
            assertEquals("by name", second.requireArguments().getString("k"))
            // on top of the first, which stays added (replaced it would not be), one step back
            assertTrue(first.isAdded)
            // Two back-stack entries: each of the two openings was added to it.
            assertEquals(2, activity.supportFragmentManager.backStackEntryCount)

            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(first, activity.currentFragment)
        }
    }
}

/*
 * Tests LoadingFragment's switch from progress to content. Loading blocks its background load on a
 * latch, so the test can see progress VISIBLE and content GONE first. After the test releases it,
 * the main looper is idled until progress is GONE. The content is then either shown and filled
 * with the result, or left hidden and unfilled when vetoContentInflate returns true.
 */
package com.dranotro.android.utils.loading

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import io.dranotro.common.openFragment
import io.dranotro.loading.LoadingFragment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Loads "data" once the test lets it; vetoes when its argument says so. */
class Loading : LoadingFragment<String>() {
    override val layoutResource = R.layout.list_simple
    /**
     * Released by the test, which lets the background load finish only after the progress state
     * has been checked.
     */
    val go = CountDownLatch(1)
    var filled: String? = null

    /**
     * Waits at most five seconds on the latch and returns data whether or not it was released.
     */
    override fun loadInBackground(): String = "data".also { go.await(5, TimeUnit.SECONDS) }

    /**
     * The veto comes from the fragment's arguments, so one class covers both cases.
     */
    override fun vetoContentInflate(result: String?) = requireArguments().getBoolean("veto")

    override fun fillContentView(content: View, result: String?) {
        filled = result
    }
}

@RunWith(RobolectricTestRunner::class)
class LoadingHelperTest {
    @Test
    fun showsProgressThenContentUnlessVetoed() {
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            for (veto in listOf(false, true)) {
                activity.openFragment(Loading::class) { putAll(bundleOf("veto" to veto)) }
                // Idling once completes the fragment transaction and shows the progress state
                // while the load is still blocked.
                shadowOf(Looper.getMainLooper()).idle()
                val screen = activity.currentFragment as Loading
                val progress = screen.requireView().findViewById<View>(R.id.progress)
                val content = screen.requireView().findViewById<View>(R.id.content)
                assertEquals(View.VISIBLE, progress.visibility)
                assertEquals(View.GONE, content.visibility)

                screen.go.countDown()
                // Polls up to 500 times with 10 ms sleeps, about five seconds. Each turn idles the
                // main looper so the result posted from the background thread can update the
                // views.
                for (i in 0 until 500) {
                    if (progress.visibility == View.GONE) break
                    Thread.sleep(10)
                    shadowOf(Looper.getMainLooper()).idle()
                }
                assertEquals(View.GONE, progress.visibility)
                if (veto) {
                    assertEquals(View.GONE, content.visibility)
                    assertNull(screen.filled)
                } else {
                    assertEquals(View.VISIBLE, content.visibility)
                    assertEquals("data", screen.filled)
                }
            }
        }
    }
}

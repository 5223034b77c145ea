package com.dranotro.android.stores

import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import com.dranotro.android.SplashActivity
import com.dranotro.android.StandIns
import com.dranotro.android.launchHome
import com.dranotro.android.rows
import com.dranotro.android.waitFor
import io.dranotro.common.openFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveysTest {
    @get:Rule
    val standIns = StandIns()

    /**
     * Waits for SurveysFragment's WebView child, then reads the URL the shadow last loaded. It
     * does not wait for a later URL, so a WebView that already holds a page gives that page.
     */
    private fun SplashActivity.page() =
        waitFor { ((currentFragment as? SurveysFragment)?.view as ViewGroup?)?.children?.filterIsInstance<WebView>()?.firstOrNull() }.let { shadowOf(it).lastLoadedUrl }

    @Test
    fun qualityManagementListsItsSurveysAndAReferenceOpensOneAtOnce() {
        standIns.server.surveyPages += listOf(
            mapOf("Id" to 1, "Name" to "Lunch quality", "Url" to "https://example.org/s/1", "QualityManagement" to true),
            mapOf("Id" to 2, "Name" to "Opening hours", "Url" to "https://example.org/s/2", "QualityManagement" to false)
        )
        launchHome { activity ->
            activity.openFragment(SurveysFragment::class) { putBoolean("com.dranotro.android.QUALITY_MANAGEMENT", true) }
            val list = activity.rows()
            // Only the survey with QualityManagement true is listed.
            assertEquals(1, list.adapter.count)
            list.performItemClick(null, 0, 0)
            assertEquals("https://example.org/s/1", activity.page())

            // With a SURVEY_ID the list is skipped, and TITLE replaces the action bar title.
            activity.openFragment(SurveysFragment::class) { putString("com.dranotro.android.TITLE", "Hours"); putLong("com.dranotro.android.SURVEY_ID", 2) }
            assertEquals("https://example.org/s/2", activity.page())
            assertEquals("Hours", activity.supportActionBar!!.title)
        }
    }
}

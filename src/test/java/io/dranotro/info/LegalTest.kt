/*
 * Checks the legal screen's three entries. Privacy and terms come from global content documents:
 * an item with a LinkUrl is shown in a browser, and an item with a Message is shown as content.
 * Licences open a Compose list, and each licence name there starts a view of its licence text.
 */
package io.dranotro.info

import android.view.View
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dranotro.android.R
import com.dranotro.android.StandIns
import com.dranotro.android.back
import com.dranotro.android.idle
import com.dranotro.android.launchHome
import com.dranotro.android.shownText
import com.dranotro.android.utils.BrowserFragment
import com.dranotro.android.waitFor
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirebaseUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LegalTest {
    @get:Rule
    val standIns = StandIns()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Writes one global content document whose FunctionFilters holds only the type; the extra
     * fields are merged into an item with ContentId 1 and a title equal to the type.
     */
    private fun document(type: String, item: Map<String, Any>) = FirebaseUtils.localized(standIns.context).collection("GlobalTagContentItemIds").document(type)
        .set(mapOf("FunctionFilters" to listOf(type), "ContentItems" to listOf(mapOf("ContentId" to 1, "Title" to type) + item)))

    @Test
    fun privacyAndTermsOpenAsPageOrContentAndLicencesListTheirLinks() {
        document("privacy_policy", mapOf("LinkUrl" to "https://example.org/privacy"))
        val scenario = launchHome { activity ->
            activity.openFragment(LegalFragment::class)
            idle()
            // This view is kept and clicked again after each back, so the legal screen must still
            // be the one underneath.
            val legal = activity.currentFragment!!.requireView()
            legal.findViewById<View>(R.id.privacy).performClick()
            assertEquals("https://example.org/privacy", shadowOf(waitFor { (activity.currentFragment as? BrowserFragment)?.view as WebView? }).lastLoadedUrl)
            activity.back()

            // no terms yet: the user is told
            legal.findViewById<View>(R.id.terms_of_use).performClick()
            // The terms document doesn't exist yet, so the click ends in a loading_error toast.
            assertEquals(standIns.context.getString(R.string.loading_error), waitFor { ShadowToast.getTextOfLatestToast() })
            document("terms_of_use", mapOf("Message" to "Be kind"))
            legal.findViewById<View>(R.id.terms_of_use).performClick()
            assertEquals("Be kind", activity.shownText(R.id.message))
            activity.back()
            legal.findViewById<View>(R.id.licenses).performClick()
        }
        // Runs after launchHome has returned; the Compose rule was created empty and searches the
        // Compose content the activity shows.
        compose.onNodeWithText("AndroidX and Jetpack Compose").assertExists()
        compose.onAllNodesWithText("Apache License 2.0")[0].performClick()
        // Clicking the first Apache License 2.0 entry starts an activity whose data is the licence
        // page.
        scenario.onActivity { assertEquals("https://www.apache.org/licenses/LICENSE-2.0", shadowOf(it).nextStartedActivity.dataString) }
    }
}

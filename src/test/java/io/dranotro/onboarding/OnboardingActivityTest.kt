/*
 * Drives OnboardingActivity through Compose under Robolectric. Clicking the start, menu and news
 * buttons in turn moves through the pages. The stores button then requests ACCESS_FINE_LOCATION
 * with request code 5 and finishes the activity with RESULT_OK.
 */
package io.dranotro.onboarding

import android.Manifest
import android.app.Activity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dranotro.android.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<OnboardingActivity>()

    @Test
    fun eachPagesButtonLeadsOnAndTheLastEndsTheOnboarding() {
        val activity = compose.activity
        // Each button is found by its shown text after the previous click, so the list must follow
        // the page order.
        listOf(R.string.onboarding_start_button, R.string.onboarding_menu_button, R.string.onboarding_news_button)
            .forEach { compose.onNodeWithText(activity.getString(it)).performClick() }

        compose.onNodeWithText(activity.getString(R.string.onboarding_stores_button)).performClick()
        // the stores page asks for the location, then the onboarding ends well
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions)
        assertEquals(5, request.requestCode)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}

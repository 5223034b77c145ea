/*
 * Shows a Compose button in a bottom sheet on SplashActivity twice. The first sheet is closed by
 * the hide callback it was given, and the second is removed from outside through
 * forceRemoveBottomSheet.
 */
package io.dranotro.common

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dranotro.android.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomSheetsTest {
    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    @Test
    fun showsUntilHiddenOrRemoved() {
        // showAsBottomSheet passes a hide callback to its content, and the Close button calls it;
        // both calls run on the UI thread.
        val show = {
            compose.runOnUiThread {
                compose.activity.showAsBottomSheet { hide -> Button(onClick = hide) { Text("Close") } }
            }
        }
        show()
        compose.onNodeWithText("Close").assertIsDisplayed().performClick()
        compose.onNodeWithText("Close").assertDoesNotExist()

        show()
        compose.onNodeWithText("Close").assertIsDisplayed()
        // Removal from outside, without calling the hide callback.
        compose.runOnUiThread { forceRemoveBottomSheet(compose.activity) }
        compose.onNodeWithText("Close").assertDoesNotExist()
    }
}

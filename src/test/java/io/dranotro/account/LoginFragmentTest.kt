/*
 * Logs in through the Compose UI. A shortcut-style launch opens RegisterFragment with
 * ProfileFragment as the next screen. The test switches to LoginFragment with the login action,
 * enters the credentials and expects the profile, a success toast and a logged-in backend.
 */
package io.dranotro.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dranotro.android.R
import io.dranotro.common.backend
import io.dranotro.common.launchIntent
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    @get:Rule(order = 0)
    val app = AccountApp()

    /**
     * An empty compose rule finds the Compose content of the activity that AccountApp launches.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun loginGoesOnToTheNextScreen() {
        app.backend.server.addAccount("ann@example.org", "secret12")
        // a shortcut's launch: the account screen, then the profile
        app.launch(app.context.launchIntent.putExtra("com.dranotro.android.START_FRAGMENT", RegisterFragment::class.java.name)
            .putExtra("com.dranotro.android.NEXT_FRAGMENT", ProfileFragment::class.java.name))
        val login = app.string(R.string.account_login_action)
        // The same login label first opens LoginFragment, then submits the form once the fields
        // are filled.
        compose.onNodeWithText(login).performClick()
        app.screen<LoginFragment>()
        compose.onNodeWithText(app.string(R.string.email)).performTextInput("ann@example.org")
        compose.onNodeWithText(app.string(R.string.password)).performTextInput("secret12")
        compose.onNodeWithText(login).performClick()
        app.screen<ProfileFragment>()
        app.toast(R.string.login_successful, "ann@example.org")
        assertTrue(app.context.backend.isLoggedIn)
    }
}

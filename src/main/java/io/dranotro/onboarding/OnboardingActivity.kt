/*
 * An activity that shows the onboarding pager, with screens from Setup, and ends with RESULT_OK
 * plus Intent extras naming the fragment the caller should open. The card scanner flow opens the
 * scanner directly when logged in, or login first with the scanner queued next. The login flow
 * adds extras only when the user is logged out. backend.isLoggedIn is read when each flow is
 * triggered.
 */
package io.dranotro.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.pager.rememberPagerState
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.Setup
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.account.CardScannerFragment
import io.dranotro.common.backend
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.theme.DranotroTheme
import javax.inject.Inject

@AndroidEntryPoint(FragmentActivity::class)
class OnboardingActivity : Hilt_OnboardingActivity() {
    /**
     * Filled in by Hilt. CardScannerButton reads it to decide whether to show itself.
     */
    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val screens = Setup.getOnboardingScreens(this)
            // pageCount is a lambda over screens.size, so the pager's page count matches the
            // screen list built just above.
            val pagerState = rememberPagerState(pageCount = screens::size)
            DranotroTheme {
                OnboardingScreen(screens, pagerState)
            }
        }
    }

    fun startCardScannerFlow() {
        val intent = Intent().apply {
            // Logged in: only START_FRAGMENT is set, pointing to the card scanner.
            if (this@OnboardingActivity.backend.isLoggedIn) {
                putExtra(
                    "com.dranotro.android.START_FRAGMENT",
                    CardScannerFragment::class.java.name
                )
            } else {
                // Not logged in: start with the login, then continue with the card scanner
                putExtra(
                    "com.dranotro.android.NEXT_FRAGMENT",
                    CardScannerFragment::class.java.name
                )
                // Logged out: START_FRAGMENT opens login and NEXT_FRAGMENT queues the card scanner
                // to follow it.
                putExtra(
                    "com.dranotro.android.START_FRAGMENT",
                    Setup.LOGIN_FRAGMENT.name
                )
            }
        }
        // RESULT_OK is returned in both branches. The caller decides what to open from the extras
        // alone.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun startLoginFlow(directLogin: Boolean) {
        val intent = Intent().apply {
            when {
                // Logged in: the Intent carries no extras, but the result is still RESULT_OK.
                this@OnboardingActivity.backend.isLoggedIn -> { /* nothing to do */ }
                else -> {
                    putExtra("com.dranotro.android.START_FRAGMENT", Setup.LOGIN_FRAGMENT.name)
                    // directLogin is sent only alongside the login start fragment.
                    putExtra("com.dranotro.android.DIRECT_LOGIN", directLogin)
                }
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}

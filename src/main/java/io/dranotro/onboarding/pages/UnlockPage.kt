/*
 * Renders the unlock onboarding page, which adds an action button that opens the unlock dialog
 * next to the usual next button. The hosting FragmentActivity is resolved at the top of the
 * composable, before the page is built, so the action lambda can pass it to UnlockUtils.
 */
package io.dranotro.onboarding.pages

import android.content.ContextWrapper
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import io.dranotro.common.UnlockUtils
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingButton
import io.dranotro.onboarding.OnboardingPage

@Composable
fun UnlockPage(pagerState: PagerState) {
    // Unwrap the context chain until the hosting activity is reached
    var ctx = LocalContext.current
    while (ctx !is FragmentActivity) {
        // Fails with IllegalArgumentException if a context that is not a ContextWrapper is reached
        // before any activity is found.
        ctx = requireNotNull(ctx as? ContextWrapper).baseContext
    }
    val activity = ctx

    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_unlock,
        titleId = R.string.onboarding_unlock_title,
        descriptionId = R.string.onboarding_unlock_description,
        buttons = {
            NextButton(R.string.onboarding_unlock_button, pagerState)
        },
        content = {
            OnboardingButton(R.string.onboarding_unlock_action)
            {
                UnlockUtils.showDialog(activity)
            }
        },
    )
}

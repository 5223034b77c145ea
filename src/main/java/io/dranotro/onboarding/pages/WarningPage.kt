/*
 * Renders the warning onboarding page from fixed drawable and string resources. Its only control
 * is a NextButton given the shared pager state, and it passes no extra content.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
fun WarningPage(pagerState: PagerState) {
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_warning,
        titleId = R.string.onboarding_warning_title,
        descriptionId = R.string.onboarding_warning_description,
        buttons = {
            NextButton(R.string.onboarding_warning_button, pagerState)
        },
    )
}

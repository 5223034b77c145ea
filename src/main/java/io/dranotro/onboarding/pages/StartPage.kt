/*
 * Renders the first onboarding page from fixed drawable and string resources. Its one NextButton
 * receives the shared pager state, so moving between pages is left to NextButton.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
fun StartPage(pagerState: PagerState) {
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_start,
        titleId = R.string.onboarding_start_title,
        descriptionId = R.string.onboarding_start_description,
        buttons = {
            NextButton(R.string.onboarding_start_button, pagerState)
        },
    )
}

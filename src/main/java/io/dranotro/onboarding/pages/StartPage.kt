package io.dranotro.onboarding.pages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

/**
 * The action row holds only NextButton, with the shared start button text and the given pager
 * state.
 */
@Composable
fun StartPage(pagerState: PagerState) {
    OnboardingPage(
        idDrawable = R.drawable.ic_onboarding_start,
        idTitle = R.string.onboarding_start_title,
        idDescription = R.string.onboarding_start_description,
        composableActions = {
            NextButton(R.string.onboarding_start_button, pagerState)
        },
    )
}

package io.dranotro.onboarding.pages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
fun WarningPage(pagerState: PagerState) {
    // Same layout as the other pages; the warning text and button label come from the
    // onboarding_warning resources.
    OnboardingPage(
        idDrawable = R.drawable.ic_onboarding_warning,
        idTitle = R.string.onboarding_warning_title,
        idDescription = R.string.onboarding_warning_description,
        composableActions = {
            NextButton(R.string.onboarding_warning_button, pagerState)
        },
    )
}

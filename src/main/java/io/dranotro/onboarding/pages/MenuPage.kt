/*
 * Declares the menu onboarding page. OnboardingPage receives only the menu drawable, title and
 * description resources, plus a NextButton bound to the shared pagerState, with no custom image or
 * content slot.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
internal fun MenuPage(pagerState: PagerState) {
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_menu,
        titleId = R.string.onboarding_menu_title,
        descriptionId = R.string.onboarding_menu_description,
        buttons = {
            NextButton(
                labelResId = R.string.onboarding_menu_button,
                pagerState = pagerState,
            )
        }
    )
}

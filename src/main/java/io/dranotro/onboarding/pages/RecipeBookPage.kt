/*
 * Declares the recipe-book onboarding page, which has no custom visuals. It supplies
 * OnboardingPage with its drawable, title and description resources and a NextButton that receives
 * the shared pagerState.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
internal fun RecipeBookPage(pagerState: PagerState) {
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_recipe_book,
        titleId = R.string.onboarding_recipe_book_title,
        descriptionId = R.string.onboarding_recipe_book_description,
        buttons = {
            NextButton(
                labelResId = R.string.onboarding_recipe_book_button,
                pagerState = pagerState,
            )
        }
    )
}

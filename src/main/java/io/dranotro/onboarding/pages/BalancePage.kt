/*
 * Builds the balance onboarding page with one NextButton that receives the shared pager state.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BalancePage(pagerState: PagerState) {
    // The title and button text are shared with BalanceNfcPage, so editing those string resources
    // changes both pages.
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_balance,
        titleId = R.string.onboarding_balance_title,
        descriptionId = R.string.onboarding_balance_description,
        buttons = {
            NextButton(R.string.onboarding_balance_button, pagerState)
        }
    )
}

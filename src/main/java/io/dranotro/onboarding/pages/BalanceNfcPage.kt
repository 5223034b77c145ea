/*
 * Builds the NFC variant of the balance onboarding page, handing the pager state to its single
 * NextButton.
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
fun BalanceNfcPage(pagerState: PagerState) {
    // The title and button label match BalancePage; only the camera drawable and the NFC
    // description differ.
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_camera,
        titleId = R.string.onboarding_balance_title,
        descriptionId = R.string.onboarding_balance_nfc_description,
        buttons = {
            NextButton(R.string.onboarding_balance_button, pagerState)
        }
    )
}

/*
 * Renders the opening onboarding page for the NFC path. It reuses the start title but shows an
 * NFC-specific description, and its single button hands the shared pager state to NextButton.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
fun StartNfcPage(
    pagerState: PagerState,
) {
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_camera,
        titleId = R.string.onboarding_start_title,
        descriptionId = R.string.onboarding_start_nfc_description,
        buttons = {
            NextButton(R.string.onboarding_start_button, pagerState)
        },
    )
}

/*
 * Builds the account onboarding page on the shared OnboardingPage layout, passing the pager state
 * to a NextButton labelled with R.string.skip.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.R
import io.dranotro.onboarding.LoginButton
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage
import io.dranotro.onboarding.PrivacyNotice

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AccountPage(pagerState: PagerState) {
    // Unlike the balance pages, this page shows two buttons and fills the content slot with a
    // PrivacyNotice.
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_account,
        titleId = R.string.onboarding_account_title,
        descriptionId = R.string.onboarding_account_description,
        buttons = {
            NextButton(R.string.skip, pagerState)
            LoginButton()
        },
        content = {
            PrivacyNotice()
        }
    )
}

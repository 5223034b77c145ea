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
    // The primary button is labelled skip and gets pagerState like the other pages. Login is only
    // the secondary action, and the privacy notice sits in the footer.
    OnboardingPage(
        image = R.drawable.ic_onboarding_account,
        title = R.string.onboarding_account_title,
        text = R.string.onboarding_account_description,
        button = {
            NextButton(R.string.skip, pagerState)
        },
        secondaryButton = {
            LoginButton()
        },
        footer = {
            PrivacyNotice()
        }
    )
}

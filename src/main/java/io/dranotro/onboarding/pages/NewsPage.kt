/*
 * Shows the news onboarding page and ties notification permission to its button. The composable
 * finds the FragmentActivity behind the composition's context and hands it to
 * Notifications.requestPermission through NextButton's extraAction.
 */
package io.dranotro.onboarding.pages

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import io.dranotro.common.Notifications
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
internal fun NewsPage(pagerState: PagerState) {
    // Unwrap context wrappers until the hosting activity is reached
    var current: Context = LocalContext.current
    // This walk repeats on every recomposition. If a context in the chain is not a ContextWrapper
    // before an activity is found, requireNotNull throws IllegalArgumentException and the page
    // fails to compose.
    while (current !is FragmentActivity) {
        current = requireNotNull(current as? ContextWrapper).baseContext
    }
    val activity = current
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_news,
        titleId = R.string.onboarding_news_title,
        descriptionId = R.string.onboarding_news_description,
        buttons = {
            NextButton(
                labelResId = R.string.onboarding_news_button,
                pagerState = pagerState,
                extraAction = {
                    Notifications.requestPermission(activity)
                }
            )
        },
    )
}

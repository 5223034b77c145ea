/*
 * An onboarding page for choosing the regular haunt. Its button opens the menu selector dialog on
 * the hosting activity, and the next button moves the pager on.
 */
package io.dranotro.onboarding.pages

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import io.dranotro.menu.MenuSelector
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingButton
import io.dranotro.onboarding.OnboardingPage

/**
 * Lets the user pick the regular haunt's menu; the selector keeps the choice.
 */
@Composable
fun RegularHauntPage(pagerState: PagerState) {
    // Unwraps ContextWrappers until a FragmentActivity is found, because MenuSelector is given
    // that activity and its lifecycleScope; it throws if the chain holds none.
    var context: Context = LocalContext.current
    while (context !is FragmentActivity) {
        context = requireNotNull(context as? ContextWrapper).baseContext
    }
    val activity = context
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_stores,
        titleId = R.string.onboarding_regular_haunt_title,
        descriptionId = R.string.onboarding_regular_haunt_description,
        buttons = {
            OnboardingButton(R.string.location_select) {
                // The callback is empty, so this page does nothing with the choice itself and
                // leaves keeping it to the selector.
                MenuSelector(activity, activity.lifecycleScope) {}.showDialog()
            }
            NextButton(R.string.next, pagerState)
        }
    )
}

/*
 * Compose buttons for the onboarding pager. NextButton moves to the next page, or finishes the
 * activity with RESULT_OK on the last page. CardScannerButton hands off to
 * OnboardingActivity.startCardScannerFlow when Setup.showLinkCard allows it. Both draw through
 * OnboardingButton and find their activity by walking the ContextWrapper chain from LocalContext.
 */
package io.dranotro.onboarding

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.Setup
import kotlinx.coroutines.launch

@Composable
fun NextButton(
    @StringRes labelResId: Int,
    pagerState: PagerState,
    extraAction: (() -> Unit)? = null
) {
    val coroutineScope = rememberCoroutineScope()
    // Unwrap the context until the hosting activity is found
    var context: Context = LocalContext.current
    // requireNotNull throws IllegalArgumentException if the chain reaches a Context that is not a
    // ContextWrapper before a FragmentActivity is found.
    while (context !is FragmentActivity) {
        context = requireNotNull(context as? ContextWrapper).baseContext
    }
    val activity = context
    OnboardingButton(
        labelResId = labelResId,
        onClick = {
            extraAction?.invoke()
            if (pagerState.canScrollForward) {
                // animateScrollToPage is a suspend function, so it needs a coroutine scope. From
                // page 2 of 4 this scrolls to page 3. extraAction has already run by this point.
                coroutineScope.launch {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            } else {
                // Last page: finish the onboarding successfully
                activity.setResult(Activity.RESULT_OK)
                // setResult comes before finish so the launching caller receives RESULT_OK.
                activity.finish()
            }
        }
    )
}

@Composable
fun CardScannerButton(
    @StringRes labelResId: Int
) {
    // Unwrap the context until the hosting activity is found
    var context: Context = LocalContext.current
    // The walk targets OnboardingActivity itself, because consumerProfileManager and
    // startCardScannerFlow are needed. Hosting this button in any other activity throws.
    while (context !is OnboardingActivity) {
        context = requireNotNull(context as? ContextWrapper).baseContext
    }
    val activity = context
    // When this is false, nothing is composed and no button appears.
    if (Setup.showLinkCard(activity.consumerProfileManager)) {
        OnboardingButton(
            labelResId = labelResId,
            onClick = {
                activity.startCardScannerFlow()
            }
        )
    }
}

@Composable
fun OnboardingButton(
    @StringRes labelResId: Int,
    onClick: () -> Unit
) {
    val label = stringResource(labelResId)
    // An empty string resource hides the button completely, which lets a screen leave the button
    // out.
    if (label.isEmpty()) {
        return
    }

    Button(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick
    ) {
        Text(label)
    }
}

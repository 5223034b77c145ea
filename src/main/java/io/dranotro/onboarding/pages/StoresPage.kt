/*
 * Renders the stores onboarding page, whose next button also asks for fine location permission.
 * The hosting FragmentActivity is found by walking the chain of context wrappers. The button's
 * lambda then captures it, checks the permission and requests it only when missing.
 */
package io.dranotro.onboarding.pages

import android.Manifest
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
fun StoresPage(pagerState: PagerState) {
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_stores,
        titleId = R.string.onboarding_stores_title,
        descriptionId = R.string.onboarding_stores_description,
        buttons = {
            // Unwrap the context chain until the hosting activity is reached
            var ctx = LocalContext.current
            while (ctx !is FragmentActivity) {
                // Throws IllegalArgumentException if a context that is neither a FragmentActivity
                // nor a ContextWrapper is reached before an activity.
                ctx = requireNotNull(ctx as? ContextWrapper).baseContext
            }
            val activity = ctx

            NextButton(R.string.onboarding_stores_button, pagerState, {
                val permissionState = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                // Requests only when not yet granted; 5 is the request code that the activity's
                // permission result callback will receive.
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        5
                    )
                }
            })
        },
    )
}

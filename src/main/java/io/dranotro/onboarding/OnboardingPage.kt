/*
 * These are the building blocks of the onboarding screens in Compose. OnboardingPage lays out a
 * page in one padded, centred column. LoginButton passes the user to the login flow of the
 * OnboardingActivity that hosts it. PrivacyNotice shows the notice as a small centred caption.
 */
package io.dranotro.onboarding

import android.content.Context
import android.content.ContextWrapper
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranotro.android.R

/**
 * One onboarding page: its picture ([image] in place of [drawableId] when given), title and
 * description, then any [content], and its [buttons] at the bottom.
 */
@Composable
fun OnboardingPage(
    @DrawableRes drawableId: Int,
    @StringRes titleId: Int,
    @StringRes descriptionId: Int,
    buttons: @Composable () -> Unit,
    image: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // image?.invoke() returns Unit, never null, so a given image replaces the default picture;
        // the drawable is drawn at 160 dp only when image is null.
        image?.invoke() ?: Image(painterResource(drawableId), null, Modifier.size(160.dp))
        Text(stringResource(titleId), style = MaterialTheme.typography.h5, textAlign = TextAlign.Center)
        Text(stringResource(descriptionId), textAlign = TextAlign.Center)
        // Optional extra content sits between the description and the spacer.
        content?.invoke()
        // The weighted spacer takes up all the height left over, which pushes the buttons to the
        // bottom of the page.
        Spacer(Modifier.weight(1f))
        buttons()
    }
}

/** Ends the onboarding with the login screen, if nobody is logged in. */
@Composable
fun LoginButton() {
    // Walks down the ContextWrapper chain until the OnboardingActivity turns up. requireNotNull
    // throws if the chain ends first, so this button works only inside that activity.
    var context: Context = LocalContext.current
    while (context !is OnboardingActivity) {
        context = requireNotNull(context as? ContextWrapper).baseContext
    }
    val activity = context
    OnboardingButton(R.string.login) { activity.startLoginFlow(true) }
}

/**
 * The privacy notice, set as a centred caption under the page's buttons or content where it is
 * placed.
 */
@Composable
fun PrivacyNotice() {
    Text(
        stringResource(R.string.onboarding_privacy_notice),
        style = MaterialTheme.typography.caption,
        textAlign = TextAlign.Center
    )
}

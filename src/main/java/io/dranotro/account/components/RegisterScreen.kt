/*
 * Renders a registration screen on the primary color with an icon, a title, a message, an optional
 * Google button, email and login buttons, and one button per SSO descriptor. While the screen is
 * in the composition it runs SSO descriptor loading in a view model, and it lays out buttons from
 * the view model's descriptor list each time it composes. Every button hands control back through
 * a callback from the caller, and SSO buttons pass along the descriptor they were built from.
 */
package io.dranotro.account.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dranotro.android.R
import io.dranotro.model.profile.SsoDescriptor

@Composable
fun RegisterScreen(
    onGoogleClick: () -> Unit,
    onEmailClick: () -> Unit,
    onLoginClick: () -> Unit,
    onSsoClick: (SsoDescriptor) -> Unit,
    modifier: Modifier = Modifier,
    ssoViewModel: SsoViewModel = viewModel()
) {
    // SSO descriptors are fetched only while this screen is in the composition
    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so this start call runs once each time the screen enters
        // the composition and is not repeated when the callbacks or modifier change.
        ssoViewModel.startGetSsoDescriptors()
        onDispose {
            // This stop call is paired with the start call above and runs when the screen leaves
            // the composition.
            ssoViewModel.stopGetSsoDescriptors()
        }
    }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.primary)
            .padding(16.dp)
    ) {
        OnPrimaryTheme {
            Image(painterResource(R.drawable.ic_register_icon), contentDescription = stringResource(R.string.account))
            Text(stringResource(R.string.account_register_title), modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp), fontSize = 20.sp, textAlign = TextAlign.Center)
            Text(stringResource(R.string.account_register_message), modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), fontSize = 12.sp, textAlign = TextAlign.Center)
            // The Google button appears only when this integer resource is exactly 0, and any
            // other value hides it.
            if (integerResource(R.integer.ic_social_login_visibility) == 0)
                GoogleButton(onGoogleClick)
            // The email and login buttons are always shown, unlike the Google button above.
            Button(
                onClick = onEmailClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            ) { Text(
                stringResource(R.string.account_register_email_button),
                color = Color.White
            ) }
            Button(
                onClick = onLoginClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) { Text(stringResource(R.string.account_login_action), color = Color.White) }
            // Adds one full-width button per descriptor, in list order, labelled with that
            // descriptor's buttonText; an empty list adds no buttons.
            ssoViewModel.ssoDescriptors.forEach { descriptor ->
                Button(
                    onClick = { onSsoClick(descriptor) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                ) { Text(descriptor.buttonText) }
            }

        }
    }
}

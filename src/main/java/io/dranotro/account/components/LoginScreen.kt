/*
 * Starts the SSO descriptor load while the screen is in composition and cancels it when the screen
 * leaves. It keeps the two text fields in saveable state. All actions go up through callbacks;
 * nothing here talks to the backend.
 */
package io.dranotro.account.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dranotro.android.R
import io.dranotro.model.profile.SsoDescriptor

/**
 * E-mail and password with login and forgotten password, then Google and the single sign-on
 * providers, as on [RegisterScreen].
 */
@Composable
fun LoginScreen(
    onGoogleClick: () -> Unit,
    onLoginClick: (String, String) -> Unit,
    onForgotPasswordClick: (String) -> Unit,
    onSsoClick: (SsoDescriptor) -> Unit,
    modifier: Modifier = Modifier,
    ssoViewModel: SsoViewModel = viewModel()
) {
    // The Unit key runs the effect once per entry into composition, so the load starts on entry
    // and stops on leaving; returning starts a fresh load.
    DisposableEffect(Unit) {
        ssoViewModel.startGetSsoDescriptors()
        onDispose {
            ssoViewModel.stopGetSsoDescriptors()
        }
    }
    // Saveable, so the typed text survives recreation such as rotation.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        OutlinedTextField(
            username, { username = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.email)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        )
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.password)) },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        // The username is trimmed, the password is passed as typed. The button stays disabled
        // while the username is blank or the password empty.
        Button(
            onClick = { onLoginClick(username.trim(), password) },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            enabled = username.isNotBlank() && password.isNotEmpty()
        ) { Text(stringResource(R.string.account_login_action)) }
        // Needs only a username, trimmed, since the reset goes to that account.
        TextButton(
            onClick = { onForgotPasswordClick(username.trim()) },
            modifier = Modifier.fillMaxWidth(),
            enabled = username.isNotBlank()
        ) { Text(stringResource(R.string.password_forgot)) }
        // The Google button is shown only when this integer resource is 0.
        if (integerResource(R.integer.ic_social_login_visibility) == 0)
            GoogleButton(onGoogleClick)
        // ssoDescriptors is Compose state, so the buttons appear when the load finishes; while the
        // list is empty, no button is shown.
        ssoViewModel.ssoDescriptors.forEach { descriptor ->
            Button(
                onClick = { onSsoClick(descriptor) },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
            ) { Text(descriptor.buttonText) }
        }
    }
}

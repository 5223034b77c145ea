/*
 * Full-width button with 16dp top padding, drawn in the R.color.google resource with white text
 * and the account_account_google string. The caller's onClick is handed straight to Button, so it
 * holds no state of its own.
 */
package io.dranotro.account.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranotro.android.R

@Composable
fun GoogleButton(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.google),
            contentColor = Color.White
        )
    ) {
        Text(
            stringResource(id = R.string.account_account_google)
        )
    }
}

/*
 * Shows a status prompt with a credit-card-off icon, localized title and message, a cancel button
 * that calls onDismiss and a continue button that calls onContinue.
 */
package io.dranotro.home.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCardOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import com.dranotro.android.R

@Composable
fun PreAuthNoPaymentMethod(
    onDismiss: () -> Unit,
    onContinue: () -> Unit,
) {
    // Every label is read from string resources at composition, so all of them follow the current
    // locale.
    GenericStatus(
        icon = rememberVectorPainter(Icons.Outlined.CreditCardOff),
        title = stringResource(R.string.smartstore_nopaymentmethod_title),
        text = stringResource(R.string.smartstore_nopaymentmethod),
        onDismiss = onDismiss,
        dismissLabel = stringResource(R.string.cancel),
        continueLabel = stringResource(R.string.smartstore_nopaymentmethod_continue),
        onContinue = onContinue
    )
}

/*
 * Shows the result of a smart store unlock as a status with a matching icon and message, an
 * optional extra line and one done button.
 */
package io.dranotro.home.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import com.dranotro.android.R

@Composable
fun SmartStoreWelcome(
    success: Boolean,
    additionalInfo: String? = null,
    onDismiss: () -> Unit,
) {
    // success picks both the message and the icon: true gives the success text with CheckCircle,
    // false the failure text with Close. No continue action is passed, so onDismiss is the only
    // callback.
    GenericStatus(
        title = "",
        text = stringResource(
            if (success)
                R.string.smartstore_unlock_success
            else
                R.string.smartstore_unlock_failure
        ),
        icon = rememberVectorPainter(
            if (success)
                Icons.Outlined.CheckCircle
            else
                Icons.Outlined.Close
        ),
        onDismiss = onDismiss,
        subText = additionalInfo,
        dismissLabel = stringResource(R.string.done)
    )
}

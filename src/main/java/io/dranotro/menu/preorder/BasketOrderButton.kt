/*
 * Renders the basket's order action as a Material button whose label switches between an order
 * caption and a checking caption, uppercased, with a small spinner placed before the text while a
 * check runs. The caller owns both flags and the click handler.
 */
package io.dranotro.menu.preorder

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranotro.android.R

@Composable
fun BasketOrderButton(
    handleClick: () -> Unit,
    isChecking: Boolean,
    isDisabled: Boolean,
    modifier: Modifier = Modifier
) {
    Button(
        onClick = handleClick,
        modifier = modifier,
        enabled = !isDisabled,
        content = {
            if (isChecking) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = if (isDisabled) Color.Gray else MaterialTheme.colors.onPrimary,
                    strokeWidth = 3.dp
                )
                Spacer(Modifier.width(10.dp))
            }
            Text(text = stringResource(if (isChecking) R.string.basket_checking else R.string.basket_order).uppercase())
        }
    )
}

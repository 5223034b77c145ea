/*
 * Runs content in a dark Material theme whose primary and onPrimary colors are swapped, so
 * components that normally fill with primary draw in onPrimary. By default both colors come from
 * the enclosing theme.
 */
package io.dranotro.account.components

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

@Composable
fun OnPrimaryTheme(
    primary: Color = MaterialTheme.colors.primary,
    onPrimary: Color = MaterialTheme.colors.onPrimary,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = darkColors(
            primary = onPrimary,
            primaryVariant = onPrimary,
            onPrimary = primary
        )
    ) {
        // Also sets the default content color, so plain text and icons draw in onPrimary too.
        CompositionLocalProvider(LocalContentColor provides onPrimary) {
            content()
        }
    }
}

/*
 * Wraps Compose content in a MaterialTheme whose light palette uses the accent color resource for
 * both primary and primary variant.
 */
package io.dranotro.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dranotro.android.R

@Composable
fun DranotroTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = colorResource(R.color.accent),
            primaryVariant = colorResource(R.color.accent)
        ),
        content = content,
        typography = Typography(
            h6 = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,

                )
        )
    )
}

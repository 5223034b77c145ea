package io.dranotro.home

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The design values of the home cards. */
object DranotroShapes {
    val card: Shape = RoundedCornerShape(12.dp)
}

val cardElevation = 4.dp
val homeScreenHorizontalPadding = 16.dp
val homeCardHorizontalPadding = 16.dp
val homeCardVerticalPadding = 16.dp
val homeCardInnerHorizontalPadding = 24.dp
val homeIconLarge = 48.dp

val homeTypoDarkGray = Color(0xFF333333)
val homeTypoLightGray = Color(0xFF888888)

val med18 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium)

/*
 * Renders one Feedback entry as a rounded card, with the product name at the top followed by an
 * optional star row and an optional quoted comment. ChatFeedback builds the card and passes the
 * rating to the private RatingBar, which draws a fixed row of star icons.
 */
package io.dranotro.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import io.dranotro.chat.model.Feedback

@Composable
internal fun ChatFeedback(feedback: Feedback, modifier: Modifier = Modifier) {
    // Modifier order matters here. The first vertical padding stays outside the clipped background
    // and spaces cards apart, while the last 8.dp padding sits inside it so the content is inset
    // from the rounded edge.
    Column(
        modifier = modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colors.onPrimary)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = feedback.product)
        // A null rating or comment skips that row entirely, so no empty placeholder is drawn.
        feedback.rating?.let { RatingBar(rating = it) }
        feedback.comment?.let { Text(text = "\"$it\"") }
    }
}

@Composable
private fun RatingBar(rating: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The loop always draws five icons, picking filled or outlined per index; with a null
        // contentDescription the stars carry no accessibility label.
        for (i in 0..4) {
            Icon(
                imageVector = if (i <= rating) Icons.Outlined.Star else Icons.Outlined.StarOutline,
                contentDescription = null,
            )
        }
    }
}

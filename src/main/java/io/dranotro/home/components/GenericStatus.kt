/*
 * Lays out a full-height status screen with a title row, a large icon on a faint circular
 * backdrop, a centred message and up to two full-width buttons. Whether each optional piece
 * appears depends only on whether its argument is given, so callers shape the screen by passing or
 * omitting values rather than by setting flags.
 */
package io.dranotro.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranotro.android.R

/**
 * continueLabel defaults to the localized done string, which stringResource resolves during
 * composition.
 */
@Composable
fun GenericStatus(
        title: String,
        text: String,
        icon: Painter,
        onDismiss: () -> Unit,
        modifier: Modifier = Modifier,
        subText: String? = null,
        dismissLabel: String? = null,
        continueLabel: String = stringResource(R.string.done),
        onContinue: (() -> Unit)? = null
) {
    // SpaceBetween spreads the children over the full height, so when the subtext or buttons are
    // left out, the remaining children move further apart.
    Column(
            modifier = modifier.fillMaxHeight().padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CardTitleRow(title)
        // The image takes 70% of the column width, and aspectRatio makes it square; the 16dp
        // padding applied before the background insets the circle, and the 26dp horizontal padding
        // applied after it keeps the icon clear of the circle's edge.
        Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(fraction = 0.7f)
                        .aspectRatio(1f)
                        .padding(16.dp)
                        .background(
                                MaterialTheme.colors.onBackground.copy(alpha = 0.1f),
                                shape = CircleShape
                        )
                        .padding(horizontal = 26.dp),
                contentScale = ContentScale.Fit,
        )
        Text(text = text, textAlign = TextAlign.Center)
        subText?.let {
            // A null subText and an empty one both show nothing.
            if (it.isNotEmpty()) {
                Text(
                        text = subText,
                        textAlign = TextAlign.Center,
                )
            }
        }
        // The dismiss button appears only when a label is given, but onDismiss is still required
        // because the continue button also calls it.
        dismissLabel?.let { label ->
            Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
                Text(label)
            }
        }

        // Continue runs onDismiss before the caller's action, so with both callbacks set, one tap
        // fires onDismiss and then onContinue.
        onContinue?.let { content ->
            Button(
                    onClick = {
                        onDismiss()
                        content()
                    },
                    modifier = Modifier.fillMaxWidth()
            ) { Text(continueLabel) }
        }
    }
}

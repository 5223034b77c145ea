/*
 * Renders a Markdown string into a platform TextView through the markwon property reached from the
 * view's context. Spacing and alignment are set only when they differ from defaults, so a null
 * alignment keeps the TextView's own.
 */
package io.dranotro.content.components

import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import io.dranotro.common.markwon

@Composable
fun Markdown(body: String, modifier: Modifier = Modifier, lineSpacingMultiplier: Float = 1.0f, textAlignment: Int? = null) {
	AndroidView(
		factory = { context -> TextView(context) },
		modifier = modifier,
		update = { textView ->
			if (lineSpacingMultiplier != 1.0f) textView.setLineSpacing(0.0f, lineSpacingMultiplier)
			if (textAlignment != null) textView.textAlignment = textAlignment
			textView.context.markwon.setMarkdown(textView, body)
		}
	)
}

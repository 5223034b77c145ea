/*
 * Renders a localized legal sentence in which `<a href>` anchors become tappable spans. The string
 * resource is formatted with the raw values of the two legal document types. The result is
 * converted once into an AnnotatedString carrying "anchor" annotations. A tap looks up the
 * annotation at the tapped offset, maps its target back to a LegalType and passes that to onOpen.
 */
package io.dranotro.info.components

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import io.dranotro.info.LegalManager

// Matches simple <a href="...">...</a> anchors: group 1 is the target, group 2 the link text.
private val ANCHOR_REGEX by lazy {
    // The quotes around the target are optional and both groups match lazily, so each match stops
    // at the first closing `</a>`; anchors with other attributes do not match.
    Regex("<a href=\"?([^\"]*?)\"?>(.*?)</a>")
}

@Composable
fun LegalText(id: Int, modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default, linkStyle: SpanStyle = style.toSpanStyle().copy(textDecoration = TextDecoration.Underline), onOpen: (LegalManager.LegalType) -> Unit) {
    // The raw values of the two document types are passed as format arguments, so the resource can
    // use them as anchor targets that fromRaw maps back on tap.
    val text = stringResource(id, LegalManager.LegalType.TERMS_OF_USE.raw, LegalManager.LegalType.PRIVACY_POLICY.raw)
    // Because remember has no keys, the annotated string is built on first composition and reused
    // afterwards.
    val annotatedString = remember { anchoredHtmlToAnnotatedString(text, linkStyle) }
    val onClick: (Int) -> Unit = remember(onOpen) {
        { offset ->
            annotatedString.getStringAnnotations("anchor", offset, offset).firstOrNull()?.let {
                val documentType = LegalManager.LegalType.fromRaw(it.item)
                // Targets that fromRaw does not recognize are ignored.
                if (documentType != null) {
                    onOpen(documentType)
                }
            }
        }
    }
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        maxLines = 2,
        onClick = onClick)
}

/** Turns the anchors in [html] into "anchor" annotations styled with [linkStyle]; other text is kept as is. */
fun anchoredHtmlToAnnotatedString(html: String, linkStyle: SpanStyle): AnnotatedString {
    val anchorMatches = ANCHOR_REGEX.findAll(html).toList()
    val builder = AnnotatedString.Builder()
    // For n matches, split yields n+1 pieces, so piece i is followed by match i, and the last
    // piece has none. For example, "A <a href=x>T</a> B" gives the pieces "A " and " B" and
    // produces "A T B" with T annotated x.
    for ((index, content) in ANCHOR_REGEX.split(html).withIndex()) {
        builder.append(content)
        anchorMatches.getOrNull(index)?.run {
            builder.pushStringAnnotation("anchor", groups[1]!!.value)
            builder.pushStyle(linkStyle)
            builder.append(groups[2]!!.value)
            builder.pop()
            // The pops close the style and then the annotation, the reverse of the push order.
            builder.pop()
        }
    }
    return builder.toAnnotatedString()
}

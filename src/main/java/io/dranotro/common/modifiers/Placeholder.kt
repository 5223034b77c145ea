/*
 * Adds a placeholder modifier that shows a shimmer highlight while visible is true, built inside
 * composed so the highlight is created during composition.
 */
package io.dranotro.common.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer

fun Modifier.placeholder(visible: Boolean = true): Modifier {
    return composed {
        placeholder(visible = visible, highlight = PlaceholderHighlight.shimmer())
    }
}

package io.dranotro.menu

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product

/**
 * The tags of a product in its row or header: the labels of its label groups, in one line; hidden
 * when there are none. The menu data carries no rating labels, so [showRatingLabels] adds none.
 */
class CustomTagsView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setProduct(menu: MenuResponse, category: Category, product: Product, showRatingLabels: Boolean, showTags: Boolean) {
        val labels = if (showTags) product.labelGroups.orEmpty().flatMap { it.labels.orEmpty() } else emptyList()
        text = labels.joinToString(" \u00b7 ")
        visibility = if (labels.isEmpty()) GONE else VISIBLE
    }
}

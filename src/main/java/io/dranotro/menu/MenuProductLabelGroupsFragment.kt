/*
 * Lists the label groups of the shown component, else of the product, as one scrollable text. Each
 * group's name is in bold, its labels follow as bullet lines, and a blank line closes the group.
 */
package io.dranotro.menu

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import com.dranotro.android.R
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product

/** The label groups (e.g. seals) of a product or of its component, each with its labels. */
class MenuProductLabelGroupsFragment : BaseMenuFragment() {
    private lateinit var text: TextView

    override fun getLayoutResource() = R.layout.menu_adapter_text

    override fun bindToView(view: View) {
        text = view as TextView
        // The whole layout is this TextView, and the movement method lets it scroll by itself when
        // the groups outgrow it.
        text.movementMethod = ScrollingMovementMethod()
    }

    override fun updateView(menuResponse: MenuResponse, category: Category?, product: Product?, component: Product?) {
        setTitle(R.string.menu_product_label_groups)
        // With no product or no groups, the text becomes empty.
        text.text = buildSpannedString {
            (component ?: product)?.labelGroups.orEmpty().forEach { group ->
                bold { appendLine(group.name.orEmpty()) }
                group.labels.orEmpty().forEach { appendLine("\u2022 $it") }
                appendLine()
            }
        }
    }
}

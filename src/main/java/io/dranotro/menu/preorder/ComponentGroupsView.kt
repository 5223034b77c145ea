/*
 * Shows a product's optional component groups as a vertical list of ComponentGroupView rows, with
 * a price label and a preorder button below them. init must run before anything else, because it
 * fills the lateinit fields that onPriceChange reads. Each child row gets this view as its
 * listener and calls onPriceChange so the label is recomputed from the product. Pressing preorder
 * first checks that every optional group meets its minimum, then passes the product to Basket and
 * resets every row once the basket reports back.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.children
import com.dranotro.android.R
import com.dranotro.android.databinding.ViewPreorderComponentGroupsBinding
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.PreorderOptions
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.Slot
import java.time.LocalDate

class ComponentGroupsView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), ComponentGroupView.OnPriceChangeListener {

    internal val binding = ViewPreorderComponentGroupsBinding
        .inflate(LayoutInflater.from(context), this)

    private lateinit var consumerProfileManager: ConsumerProfileManager
    private lateinit var preorderOptions: PreorderOptions
    private lateinit var product: Product

    init {
        orientation = VERTICAL
    }

    fun init(
        consumerProfileManager: ConsumerProfileManager,
        date: LocalDate,
        preorderDate: LocalDate?,
        slot: Slot?,
        menu: MenuResponse,
        category: Category,
        product: Product,
    ) {
        this.consumerProfileManager = consumerProfileManager
        // Throws if the menu has no preorder options.
        this.preorderOptions = menu.preorder!!
        this.product = product

        // Digit count of the largest maxComponentQuantity, shared by every row so their quantity
        // fields get the same width. Example: maxima 5 and 12 give "12", so the length is 2; with
        // no groups or no maxima it is "0", so the length is 1.
        val maxQuantityLength = (product.componentGroups?.mapNotNull { it.maxComponentQuantity }
            ?.maxOrNull()
            ?: 0)
            .toString()
            .length

        // Clears the rows so that calling init again does not stack duplicates.
        binding.groups.removeAllViews()
        // Only optional groups get a row; other groups are not shown here.
        product.componentGroups
            ?.filter { it.isOptional }
            ?.forEach {
                binding.groups.addView(
                    ComponentGroupView(
                        context = context,
                        consumerProfileManager = consumerProfileManager,
                        date = date,
                        preorderDate = preorderDate,
                        slot = slot,
                        menu = menu,
                        category = category,
                        product = product,
                        group = it,
                        maxQuantityLength = maxQuantityLength,
                        listener = this
                    )
                )
            }

        binding.preorder.setOnClickListener {
            product
                .componentGroups
                ?.firstOrNull { it.isOptional && it.customQuantity < it.minGroupQuantity!! }
                ?.let {
                    Toast.makeText(
                        context,
                        this@ComponentGroupsView.resources.getQuantityString(
                            R.plurals.basket_unsatisfied_group,
                            it.minGroupQuantity!!,
                            it.name,
                            it.minGroupQuantity
                        ),
                        Toast.LENGTH_SHORT
                    ).show()

                    // Leaves only the click lambda, so the basket is not touched.
                    return@setOnClickListener
                }

            // Without a preorder date nothing is added.
            if (preorderDate != null)
                Basket.addProduct(
                    context = context,
                    consumerProfileManager = consumerProfileManager,
                    menu = menu,
                    date = preorderDate,
                    categoryId = category.id,
                    product = product
                ) {
                    // Runs after Basket.addProduct calls back; filterIsInstance skips children
                    // that are not group rows.
                    binding.groups.children
                        .filterIsInstance(ComponentGroupView::class.java)
                        .forEach { it.onResetQuantity() }
                }
        }

        // Fills the label once with the starting price before any row reports a change.
        onPriceChange()
    }

    override fun onPriceChange() {
        // A null custom price leaves the label empty.
        binding.price.text = product.getCustomPrice(
            context, consumerProfileManager, preorderOptions
        )?.format()
    }

}

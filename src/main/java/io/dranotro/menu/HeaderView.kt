/*
 * Fills a vertical product header from menu data: name, description, tags, a three-state colored
 * label, a block of prices and a preorder control. Callers create the view from XML and then call
 * init with the profile manager, date, optional slot, menu, category and product. init may run
 * again on the same view, since the price containers are cleared before rows are added. The
 * preorder button works through the shared Basket object, and its label is refreshed from
 * Basket.visibleBasket both right after binding and in the callback passed to Basket.addProduct.
 */
package io.dranotro.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dranotro.android.R
import com.dranotro.android.databinding.MenuProductHeaderBinding
import com.dranotro.android.databinding.MenuProductPriceHorizontalBinding
import com.dranotro.android.databinding.MenuProductPriceVerticalBinding
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.menu.preorder.Basket
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.Slot
import java.time.LocalDate

class HeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The header layout is inflated straight into this LinearLayout, so its children become this
     * view's own children.
     */
    private val binding: MenuProductHeaderBinding = MenuProductHeaderBinding.inflate(inflater, this)
    private val co2TagHeight = context.resources.getDimensionPixelSize(R.dimen.menu_product_custom_tag_height)

    init {

        // Vertical orientation makes the inflated header sections stack top to bottom.
        orientation = VERTICAL
    }

    /**
     * Binds every section from scratch, and each branch sets visibility in both directions, so a
     * reused view does not keep state from an earlier product.
     */
    fun init(
        consumerProfileManager: ConsumerProfileManager,
        preorderDate: LocalDate,
        slot: Slot?,
        menu: MenuResponse,
        category: Category,
        product: Product,
        hidePreorder: Boolean,
    ) {

        binding.name.text = product.name
        binding.description.text = product.description

        binding.customTags.setProduct(menu, category, product, true, true)

        // AMPEL
        binding.ampel.visibility = View.VISIBLE
        // Only the values 1, 2 and 3 map to the green, yellow and red text, color and leading
        // drawable; any other value, zero included, hides the label.
        when (product.ampelState) {
            1 -> {
                binding.ampel.setText(R.string.menu_product_ampel_green)
                binding.ampel.setTextColor(ContextCompat.getColor(context, R.color.bg_ampel_green))
                binding.ampel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_ampel_green, 0, 0, 0)
            }
            2 -> {
                binding.ampel.setText(R.string.menu_product_ampel_yellow)
                binding.ampel.setTextColor(ContextCompat.getColor(context, R.color.bg_ampel_yellow))
                binding.ampel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_ampel_yellow, 0, 0, 0)
            }
            3 -> {
                binding.ampel.setText(R.string.menu_product_ampel_red)
                binding.ampel.setTextColor(ContextCompat.getColor(context, R.color.bg_ampel_red))
                binding.ampel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_ampel_red, 0, 0, 0)
            }
            else -> binding.ampel.visibility = View.GONE
        }

        // PRICES
        val prices = product.getPrices(context, consumerProfileManager, menu.preorder)

        // The number of prices picks the layout: none hides both containers, one or two go into
        // the vertical container, and three or more go into the horizontal one. For example, three
        // prices show a row of three horizontal items and hide the vertical container.
        if (prices.isEmpty()) {
            binding.pricesVertical.visibility = View.GONE
            binding.pricesHorizontal.visibility = View.GONE
        } else if (prices.size <= 2) {
            binding.pricesVertical.visibility = View.VISIBLE
            // Clearing first keeps a second init call from appending duplicate price rows.
            binding.pricesVertical.removeAllViews()
            prices.forEach { price ->
                MenuProductPriceVerticalBinding.inflate(inflater, binding.pricesVertical, false).also { child ->
                    child.tag.text = price.label
                    child.price.text = price.format()
                    binding.pricesVertical.addView(child.root)
                }
            }
            binding.pricesHorizontal.visibility = View.GONE
        } else {
            binding.pricesVertical.visibility = View.GONE
            binding.pricesHorizontal.visibility = View.VISIBLE
            binding.pricesHorizontal.removeAllViews()
            prices.forEach { price ->
                MenuProductPriceHorizontalBinding.inflate(inflater, binding.pricesHorizontal, false).also { child ->
                    child.tag.text = price.label
                    child.price.text = price.format()
                    binding.pricesHorizontal.addView(child.root)
                }
            }
        }

        // PREORDER
        if (hidePreorder || !menu.showPreorder(context, consumerProfileManager, preorderDate, category, product, slot)) {
            // Either the caller's flag or the menu's own check can suppress both preorder
            // controls.
            binding.preorder.visibility = View.GONE
            binding.preorderSoldOut.visibility = View.GONE
        } else {
            // With preorder allowed, a sold-out product shows only the sold-out label, and a
            // product with an optional component group shows neither control.
            if (product.isSoldOut) {
                binding.preorder.visibility = View.GONE
                binding.preorderSoldOut.visibility = View.VISIBLE
            } else if (product.hasOptionalComponentGroup(menu)) {
                binding.preorder.visibility = View.GONE
                binding.preorderSoldOut.visibility = View.GONE
            } else {
                binding.preorder.visibility = View.VISIBLE
                // Each tap adds the product through Basket, and its callback relabels the button
                // with the new quantity.
                binding.preorder.setOnClickListener {
                    Basket.addProduct(context, consumerProfileManager, menu, preorderDate, category.id, product) {
                        updatePreorderQuantity(preorderDate, product, this)
                    }
                }

                binding.preorderSoldOut.visibility = View.GONE

                // Sets the label once at bind time, so a product already in the basket shows its
                // count before any tap.
                updatePreorderQuantity(preorderDate, product, this)
            }
        }
    }

    /**
     * Reads the count for this date and product from the visible basket and treats a missing
     * basket as 0. For example, a count of 2 shows the basket_add_d text filled with 2, while 0
     * shows the plain basket_add text.
     */
    private fun updatePreorderQuantity(date: LocalDate, product: Product, view: HeaderView) {
        val quantity = Basket.visibleBasket?.getQuantity(date, product) ?: 0
        if (quantity > 0) {
            view.binding.preorder.text = view.resources.getString(R.string.basket_add_d, quantity)
        } else {
            view.binding.preorder.setText(R.string.basket_add)
        }
    }
}

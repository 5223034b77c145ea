/*
 * Builds one basket line in code as a horizontal row of −, quantity, +, name and price, and keeps
 * it in step with the PreorderProduct it was given. Clicks go through change, which checks the
 * bound and hands the delta to onQuantityChange. The view never changes product.quantity itself,
 * so update shows whatever the callback left there. setStockLevel and setEnabled both refresh
 * through update.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.dranotro.android.R
import io.dranotro.model.menu.StockLevel
import io.dranotro.model.menu.preorder.PreorderProduct
import io.dranotro.model.menu.preorder.ReusablePackagingType

/**
 * A line of a basket or preorder: − and + (handing [onQuantityChange] the change, within 0 and
 * [maxQuantity] and the stock), the quantity ([maxLength] digits wide), the name with the
 * packaging's deposit, and the line's price.
 */
class BasketProductView(
    context: Context,
    private val product: PreorderProduct,
    private val maxQuantity: Int,
    packagingType: ReusablePackagingType?,
    maxLength: Int,
    private val onQuantityChange: (PreorderProduct, Int) -> Unit,
) : LinearLayout(context) {
    val productId get() = product.id

    private val minus = Button(context).apply { text = "−"; setOnClickListener { change(-1) } }
    private val plus = Button(context).apply { text = "+"; setOnClickListener { change(1) } }
    private val quantity = TextView(context).apply { setEms(maxLength); gravity = Gravity.CENTER }
    private val name = TextView(context)
    private val price = TextView(context)
    private var stockLevel: StockLevel? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        name.text = packagingType?.let { context.getString(R.string.basket_product_packaging_s_s_s, product.name, it.name.orEmpty(), it.price?.format().orEmpty()) } ?: product.name
        addView(minus)
        addView(quantity)
        addView(plus)
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(price)
        // Here stockLevel is still null, so max is just maxQuantity.
        update()
    }

    /** What is left of the product; the quantity cannot grow past it. */
    fun setStockLevel(stockLevel: StockLevel?) {
        this.stockLevel = stockLevel
        update()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        update()
    }

    /**
     * No stock level means no stock limit. For example, maxQuantity 5 with 3 remaining gives 3.
     */
    private val max get() = minOf(maxQuantity, stockLevel?.remaining ?: Int.MAX_VALUE)

    private fun change(delta: Int) {
        // Drops a step that would leave 0..max. At quantity 0, −1 gives −1 and is ignored; at
        // quantity 3 with max 3, +1 gives 4 and is ignored.
        if (product.quantity + delta !in 0..max) return
        onQuantityChange(product, delta)
        update()
    }

    private fun update() {
        quantity.text = product.quantity.toString()
        price.text = product.getTotalPrice()?.format()
        minus.isEnabled = isEnabled && product.quantity > 0
        plus.isEnabled = isEnabled && product.quantity < max
        // A disabled line hides its buttons entirely, leaving quantity, name and price.
        children.forEach { it.visibility = if (isEnabled || it !is Button) VISIBLE else GONE }
        // When the stock has fallen below the quantity already taken, for example 2 remaining with
        // quantity 3, the price gives way to the sold-out text.
        stockLevel?.remaining?.let { if (it < product.quantity) price.text = context.getString(R.string.basket_stock_sold_out) }
    }
}

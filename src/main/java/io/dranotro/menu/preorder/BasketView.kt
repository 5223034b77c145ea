/*
 * Shows a horizontal summary bar with the visible basket's total item count and price, and opens
 * BasketFragment when tapped. It refreshes from Basket.visibleBasket at construction, whenever
 * menu is assigned, and on each BasketChangeEvent from the bus. Bus registration follows window
 * attach and detach, so a detached view gets no events. When there is no basket, or no product has
 * a positive quantity, the bar collapses to GONE.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import com.dranotro.android.databinding.MenuBasketOverviewBinding
import com.dranotro.android.utils.otto.BasketChangeEvent
import com.squareup.otto.Subscribe
import io.dranotro.bus
import io.dranotro.common.dipToPx
import io.dranotro.log.L
import io.dranotro.common.openFragment
import io.dranotro.model.menu.MenuResponse

class BasketView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var menu: MenuResponse? = null
        set(value) {
            field = value
            // Assigning menu re-runs the refresh with a null event; the refresh itself does not
            // read menu.
            onBasketChanged(null)
        }

    private val binding = MenuBasketOverviewBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.color.accent)
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_16dp))
        elevation = resources.getDimension(R.dimen.elevation)
        val padding = context.dipToPx(8f)
        setPadding(padding, padding, padding, padding)
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE

        setOnClickListener {
            // Unwrap context wrappers until the hosting activity is reached
            var activityContext = context
            // requireNotNull throws if a context that is neither a ContextWrapper nor a
            // FragmentActivity is reached before an activity is found.
            while (activityContext !is FragmentActivity) {
                activityContext = requireNotNull(activityContext as? ContextWrapper).baseContext
            }
            activityContext.openFragment(BasketFragment::class)
        }

        // Initial refresh so the bar starts hidden or filled before any event arrives.
        onBasketChanged(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        bus.register(this)
    }

    override fun onDetachedFromWindow() {
        bus.unregister(this)

        super.onDetachedFromWindow()
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onBasketChanged(event: BasketChangeEvent?) {
        L.d("Update BasketView")

        val visibleBasket = Basket.visibleBasket
        // Example: quantities 0, 2 and 1 make the bar visible with a count of 3; all zeros hide
        // it.
        if (visibleBasket != null && visibleBasket.products.any { it.quantity > 0 }) {
            visibility = View.VISIBLE
            binding.quantity.text = visibleBasket.products.sumOf { it.quantity }.toString()
            binding.price.text = visibleBasket.getPrice(false)?.format()
        } else {
            visibility = View.GONE
        }
    }
}

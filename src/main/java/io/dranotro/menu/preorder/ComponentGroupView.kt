/*
 * Builds a vertical section for one product component group: a name header followed by one
 * ComponentView per component, each reporting quantity edits back here. onQuantityChange writes
 * the new customQuantity onto the component models according to the group type. It then asks every
 * child ComponentView to refresh and notifies the price listener. onResetQuantity only refreshes
 * the children; it neither changes quantities nor notifies the listener.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.dranotro.android.R
import com.dranotro.android.databinding.ViewPreorderComponentGroupBinding
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.ProductComponentGroup
import io.dranotro.model.menu.Slot
import java.time.LocalDate

class ComponentGroupView(
    context: Context,
    private val consumerProfileManager: ConsumerProfileManager,
    date: LocalDate,
    preorderDate: LocalDate?,
    slot: Slot?,
    menu: MenuResponse,
    category: Category,
    product: Product,
    private val group: ProductComponentGroup,
    maxQuantityLength: Int,
    private val listener: OnPriceChangeListener
) : LinearLayout(context), ComponentView.OnQuantityChangeListener {

    fun interface OnPriceChangeListener {
        fun onPriceChange()
    }

    private val binding = ViewPreorderComponentGroupBinding.inflate(LayoutInflater.from(context), this)

    init {
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_8dp))
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE

        binding.name.text = group.name
        // Clears the inflated container, then adds one ComponentView per component in group order.
        binding.components.removeAllViews()
        group.components.forEach {
            binding.components.addView(
                ComponentView(
                    context,
                    consumerProfileManager,
                    date,
                    preorderDate,
                    slot,
                    menu,
                    category,
                    product,
                    group,
                    it,
                    maxQuantityLength,
                    this
                )
            )
        }
    }

    override fun onQuantityChange(component: Product, quantity: Int) {
        when (group.type) {
            ProductComponentGroup.Type.SingleChoice -> {
                // Choosing a component sets it to 1 and every other component to 0, so at most one
                // stays selected. For example, with A=1, choosing B gives A=0 and B=1. Any other
                // quantity only clears the component that reported it.
                if (quantity == 1) {
                    group.components.forEach { it.customQuantity = if (it.id == component.id) 1 else 0 }
                } else {
                    component.customQuantity = 0
                }
            }
            ProductComponentGroup.Type.MultiChoice, ProductComponentGroup.Type.Custom -> {
                component.customQuantity = quantity
            }
            else -> {}
        }
        // Every sibling is refreshed, not just the one that reported, because a single choice can
        // zero the other components.
        binding.components.children.filterIsInstance<ComponentView>().forEach { it.onQuantityChange() }
        listener.onPriceChange()
    }

    fun onResetQuantity() {
        binding.components.children.filterIsInstance<ComponentView>().forEach { it.onQuantityChange() }
    }
}

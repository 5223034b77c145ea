/*
 * Draws one component of a component group as a row with a name, optional price, a choice control
 * and a details button. The group type picks the control: a themed radio or checkbox for
 * SingleChoice and MultiChoice, a quantity field that opens a picker dialog for Custom, and none
 * for other types. User input is only forwarded to the listener; the row never writes
 * customQuantity itself. The owner must call onQuantityChange after the model changes so the
 * checked, enabled and text states match component.customQuantity and group.remainingQuantity.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import com.dranotro.android.databinding.ViewPreorderComponentBinding
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.menu.Utils
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.ProductComponentGroup
import io.dranotro.model.menu.Slot
import io.dranotro.model.menu.getAmount
import java.time.LocalDate

class ComponentView(
    context: Context,
    consumerProfileManager: ConsumerProfileManager,
    date: LocalDate,
    preorderDate: LocalDate?,
    slot: Slot?,
    menu: MenuResponse,
    category: Category,
    product: Product,
    private val group: ProductComponentGroup,
    private val component: Product,
    maxQuantityLength: Int,
    listener: OnQuantityChangeListener
) : LinearLayout(context) {

    fun interface OnQuantityChangeListener {
        fun onQuantityChange(component: Product, customQuantity: Int)
    }

    private val binding = ViewPreorderComponentBinding
        .inflate(LayoutInflater.from(context), this)
    /**
     * Throws if the menu has no preorder options.
     */
    private val preorder = menu.preorder!!

    init {
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_8dp)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE

        when (group.type) {
            ProductComponentGroup.Type.SingleChoice,
            ProductComponentGroup.Type.MultiChoice -> {
                // SingleChoice uses the theme's radio indicator and MultiChoice the checkbox
                // indicator.
                val attr = if (group.type == ProductComponentGroup.Type.SingleChoice)
                    android.R.attr.listChoiceIndicatorSingle
                else
                    android.R.attr.listChoiceIndicatorMultiple

                val resource = TypedValue()
                // With resolveRefs set to true, resourceId holds the final drawable resource for
                // setButtonDrawable.
                context.theme.resolveAttribute(attr, resource, true)

                binding.compoundButton.visibility = View.VISIBLE
                binding.compoundButton.setButtonDrawable(resource.resourceId)
                // Checking reports quantity 1 and unchecking reports 0.
                binding.compoundButton.setOnCheckedChangeListener { _, isChecked ->
                    listener.onQuantityChange(component, if (isChecked) 1 else 0)
                }
            }
            ProductComponentGroup.Type.Custom -> {
                binding.quantity.visibility = View.VISIBLE
                binding.quantity.setOnClickListener {
                    // Lists every quantity from 0 up to the selectable limit and preselects the
                    // current one. Example: a limit of 3 gives the items 0, 1, 2 and 3.
                    AlertDialog.Builder(context)
                        .setTitle(component.name)
                        .setSingleChoiceItems(
                            Array(group.getSelectableQuantity(component) + 1) { "$it" },
                            component.customQuantity
                        ) { dialog, which ->
                            dialog.dismiss()
                            // The limit is read again when an item is picked, and only choices
                            // within it reach the listener.
                            if (which <= group.getSelectableQuantity(component))
                                listener.onQuantityChange(component, which)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
            }
            else -> {}
        }

        // Width follows the shared digit count plus two. Example: maxQuantityLength 2 gives 4 ems.
        binding.quantity.setEms(maxQuantityLength + 2)

        // The price is appended to the name only when its amount is above zero.
        val price = component.getPrice(context, consumerProfileManager, preorder)
        binding.name.text = if (price.getAmount() > 0)
            resources.getString(R.string.component_price_s_s, component.name, price?.format())
        else
            component.name

        binding.details.setOnClickListener {
            // Unwrap the context until the hosting activity is reached
            var activity = context
            // Walks the baseContext chain; requireNotNull throws if it reaches a context that is
            // neither a wrapper nor a FragmentActivity.
            while (activity !is FragmentActivity)
                activity = requireNotNull(activity as? ContextWrapper).baseContext
            Utils.openProduct(
                activity = activity,
                date = date,
                menu = menu,
                category = category,
                product = product,
                customized = component,
                preorderDate = preorderDate,
                slot = slot
            )
        }

        // Sets the first checked, enabled and text states from the model.
        onQuantityChange()
    }

    /**
     * Refreshes the controls from the current model values; nothing here calls the listener.
     */
    fun onQuantityChange() {
        when (group.type) {
            ProductComponentGroup.Type.SingleChoice,
            ProductComponentGroup.Type.MultiChoice -> {
                binding.compoundButton.isChecked = component.customQuantity == 1
                if (group.type == ProductComponentGroup.Type.MultiChoice)
                    // The checkbox stays enabled while the group has room or this component is
                    // already counted. Example: remaining 0 with quantity 1 gives 1, so it can
                    // still be unchecked; remaining 0 with quantity 0 disables it. SingleChoice
                    // rows are never disabled here.
                    binding.compoundButton.isEnabled =
                        group.remainingQuantity + component.customQuantity > 0
            }
            ProductComponentGroup.Type.Custom -> {
                // Uses the same rule as the MultiChoice checkbox.
                binding.quantity.isEnabled =
                    group.remainingQuantity + component.customQuantity > 0
            }
            else -> {}
        }

        // Set for every type, though the field is made visible only for Custom.
        binding.quantity.text = "${component.customQuantity}"
    }

}

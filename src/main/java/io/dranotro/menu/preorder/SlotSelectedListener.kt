package io.dranotro.menu.preorder

import android.view.View
import android.widget.AdapterView
import androidx.core.content.edit
import io.dranotro.common.getPreferences
import io.dranotro.model.menu.Slot

/**
 * Hands on the slot picked in [spinner] and remembers its time for the next basket
 * (io.dranotro.LAST_SLOT_TIME). The hint row and disabled slots hand on nothing.
 */
class SlotSelectedListener(
    private val adapter: SlotAdapter,
    private val spinner: SlotSpinner,
    private val onSlotSelected: (Slot) -> Unit,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val slot = adapter.getItem(position)?.takeIf { adapter.isEnabled(it) } ?: return
        spinner.context.getPreferences("preferences").edit { putString("io.dranotro.LAST_SLOT_TIME", slot.lTime.toString()) }
        onSlotSelected(slot)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}

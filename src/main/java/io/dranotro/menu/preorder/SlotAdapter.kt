package io.dranotro.menu.preorder

import com.dranotro.android.R
import io.dranotro.common.adapters.HintListAdapter
import io.dranotro.common.formatTime
import io.dranotro.model.menu.Slot
import java.time.LocalDate
import java.time.ZoneId

/**
 * The slots of [date] by their time; a slot whose capacity its preorders fill is disabled.
 */
class SlotAdapter(
    private val zoneId: ZoneId,
    private val date: LocalDate?,
    private val spinner: SlotSpinner,
) : HintListAdapter<Slot>(spinner.context, listOf(null), R.string.please_choose) {
    override fun getText(item: Slot): CharSequence = item.lTime.formatTime()

    override fun isEnabled(item: Slot) = item.capacity?.let { spinner.currentCapacity(item, zoneId, date, spinner) < it } ?: true
}

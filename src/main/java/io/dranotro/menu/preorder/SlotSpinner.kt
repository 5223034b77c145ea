/*
 * Shows the selectable preorder slots for one date, after a null hint entry, and tracks how many
 * preorders each slot already holds. update rebuilds the adapter and listener, filters the slots
 * by the time buffer and, if any slot has a capacity, listens to Firestore slot stats that feed
 * slotCapacities. Each stats snapshot refreshes the adapter and reapplies the remembered
 * selection.
 */
package io.dranotro.menu.preorder

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner
import com.google.firebase.firestore.ListenerRegistration
import io.dranotro.common.getPreferences
import io.dranotro.common.toZonedDateTime
import io.dranotro.common.adapters.HintListAdapter
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.firebase.FirebaseUtils.toLocalTime
import io.dranotro.firebase.SnapshotWrapper
import io.dranotro.firebase.handle
import io.dranotro.model.menu.PreorderOptions
import io.dranotro.model.menu.Slot
import io.dranotro.model.menu.SlotCapacity
import io.dranotro.moshi.MoshiAdapters.toDate
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SlotSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {
    /**
     * Position 0 of this adapter is always the null hint, so real slots start at index 1.
     */
    private var slotAdapter: HintListAdapter<Slot>? = null
    private var slotRegistration: ListenerRegistration? = null

    /**
     * Shared with the adapter through currentCapacity and kept in sync by Firestore document
     * changes; cleared on every update.
     */
    private val slotCapacities = mutableListOf<SlotCapacity>()

    /**
     * The hint at position 0, or no selection at all (-1), yields null.
     */
    val currentSlot: Slot? get() = if (selectedItemPosition > 0) slotAdapter?.getItem(selectedItemPosition) else null

    fun update(activity: Activity, coroutineScope: CoroutineScope, basket: Basket, onSlotSelected: (Slot) -> Unit) {
        update(activity, coroutineScope, basket.basket.menuId, basket.zoneId, basket.preorder, basket.singleDate, basket.slot?.toLocalTime(), onSlotSelected)
    }

    /**
     * Matches the slot's time, placed on the given date or today in zoneId, against the stored
     * stats timestamps; a slot with no stats document counts as 0 preorders.
     */
    internal fun currentCapacity(slot: Slot, zoneId: ZoneId, date: LocalDate?, spinner: SlotSpinner): Int {
        val dateTime = slot.lTime.toZonedDateTime(zoneId, date ?: LocalDate.now()).toOffsetDateTime()
        return spinner.slotCapacities.firstOrNull { it.dateTime == dateTime.toDate() }?.amountPreorders ?: 0
    }

    private fun preselectLastSlot(time: LocalTime?, spinner: SlotSpinner, adapter: SlotAdapter) {
        // An explicit time wins; otherwise the time saved in preferences is parsed, and with
        // neither the lookup runs with null.
        val lastSlotTime = time ?: spinner.context.getPreferences("preferences").getString("io.dranotro.LAST_SLOT_TIME", null)?.let { LocalTime.parse(it) }
        spinner.setSelection(adapter.indexOfEnabled { it.lTime == lastSlotTime })
    }

    fun update(activity: Activity, coroutineScope: CoroutineScope, menuId: Long, zoneId: ZoneId, preorder: PreorderOptions?, date: LocalDate?, time: LocalTime?, onSlotSelected: (Slot) -> Unit) {
        val newSlotAdapter = SlotAdapter(zoneId, date, this)
        adapter = newSlotAdapter
        slotAdapter = newSlotAdapter
        onItemSelectedListener = SlotSelectedListener(newSlotAdapter, this, onSlotSelected)

        slotCapacities.clear()
        // Drops the listener for the previous menu or date before a new one may be registered.
        slotRegistration?.remove()

        if (date != null && preorder != null) {
            val slots = preorder.Slots ?: emptyList()
            val selectableSlots = slots.filter {
                it.isSelectable(zoneId, date, preorder.TimeBufferInMinutes!!)
            }
            // Only selectable slots are shown, led by the hint.
            newSlotAdapter.setItems(listOf<Slot?>(null) + selectableSlots)

            if (selectableSlots.isNotEmpty()) { // gather slot capacities firestore query
                // Without any capacity there are no stats to wait for, so selection happens at
                // once.
                if (selectableSlots.all { it.capacity == null }) { // nothing to update, preselect last slot
                    preselectLastSlot(time, this, newSlotAdapter)
                    return
                }
                // The activity-scoped listener stops when the activity stops; the query spans the
                // first to the last selectable slot on that date.
                coroutineScope.launch {
                    slotRegistration = FirebaseUtils.invariant(context).collection("Menus").document("$menuId").collection("PreorderSlotStats")
                        .whereGreaterThanOrEqualTo("DateTime", selectableSlots.first().lTime.toZonedDateTime(zoneId, date).toOffsetDateTime().toDate())
                        .whereLessThanOrEqualTo("DateTime", selectableSlots.last().lTime.toZonedDateTime(zoneId, date).toOffsetDateTime().toDate())
                        .addSnapshotListener(activity, SnapshotWrapper("PreorderSlotStats") {
                            // Applies each added, changed or removed stats document to
                            // slotCapacities before the adapter redraws.
                            it.documentChanges.forEach { documentChange ->
                                documentChange.handle(SlotCapacity::class.java, slotCapacities)
                            }
                            newSlotAdapter.notifyDataSetChanged()
                            preselectLastSlot(time, this@SlotSpinner, newSlotAdapter)
                        })
                }
            }
        }
        else {
            newSlotAdapter.setItems(listOf<Slot?>(null))
        }
        // Also runs right after the listener is launched, so a saved slot is selected before stats
        // arrive, and again on each snapshot.
        preselectLastSlot(time, this, newSlotAdapter)
    }

    /**
     * True only for a real slot that the adapter does not report as disabled.
     */
    fun hasValidSlot() = currentSlot?.let { slotAdapter?.isEnabled(it) != false } == true

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops stats updates once the spinner is off screen.
        slotRegistration?.remove()
        slotRegistration = null
    }
}

/*
 * Handles a date chosen in a Material date picker for the basket's delivery dates. In add mode the
 * fragment rebuilds its date rows after the list grows. In replace mode the date field, the slot
 * and the stock are refreshed, because they depend on the single date.
 */
package io.dranotro.menu.preorder

import android.widget.Toast
import com.google.android.material.datepicker.MaterialDatePicker
import com.dranotro.android.R
import io.dranotro.common.formatDate
import io.dranotro.moshi.MoshiAdapters
import androidx.lifecycle.lifecycleScope
import java.time.LocalDate
import java.time.format.FormatStyle
import java.util.Date

class DeliveryDatePickedHandler(
    private val previousDate: LocalDate?,
    private val fragment: BasketFragment,
    private val picker: MaterialDatePicker<Long>,
) : Function1<Long?, Unit> {
    // Without a previous date the picked one is added, otherwise it replaces the previous one.
    override fun invoke(millis: Long?) {
        // The picker reports the selection as epoch milliseconds, and the !! throws if it is null.
        val localDate = MoshiAdapters.toLocalDate(Date(millis!!))
        if (previousDate == null) {
            // A duplicate date is rejected with a long toast, and the basket stays unchanged.
            if (fragment.basket.dates.contains(localDate)) {
                Toast.makeText(picker.requireContext(), R.string.delivery_date_already_exists, Toast.LENGTH_LONG)
                    .show()
            } else {
                fragment.basket.mutateDates(fragment.basket.dates + localDate)
                fragment.addDeliveryDates()
            }
        } else if (localDate != previousDate) {
            // This is reached only when the date differs, so picking the previous date again
            // changes nothing.
            fragment.basket.mutateDates(listOf(localDate))
            fragment.binding.deliveryDate.setText(localDate.formatDate(FormatStyle.FULL))
            // The callback stores the chosen slot's time, or null when none is chosen, and then
            // notifies the fragment.
            fragment.binding.slot.update(picker.requireActivity(), fragment.lifecycleScope, fragment.basket) {
                fragment.basket.slot = it?.time
                fragment.onBasketChanged()
            }
            fragment.updateStock()
        }
    }
}

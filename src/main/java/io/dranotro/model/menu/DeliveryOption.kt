/*
 * Holds one delivery option as read from Firestore, with its costs, locations, minimum order
 * value, a numeric type and a numeric packaging mode that getPackagingLabel turns into display
 * text.
 */
package io.dranotro.model.menu

import android.content.Context

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import com.dranotro.android.R

import io.dranotro.model.IdNamePair
import io.dranotro.model.menu.preorder.AdditionalCost

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; PropertyName on
 * each getter keeps the stored field names capitalized.
 */
@IgnoreExtraProperties
data class DeliveryOption(
    @get:PropertyName("Id") val Id: Long = -1,
    @get:PropertyName("AdditionalCosts") val AdditionalCosts: List<AdditionalCost>? = null,
    @get:PropertyName("Type") val Type: Int = TYPE_EMPTY,
    @get:PropertyName("Name") val Name: String? = null,
    @get:PropertyName("Description") val Description: String? = null,
    @get:PropertyName("HasReducedVatRate") val HasReducedVatRate: Boolean = false,
    @get:PropertyName("Locations") val Locations: List<IdNamePair> = emptyList(),
    @get:PropertyName("MinOrderValue") val MinOrderValue: LocalizablePrice? = null,
    @get:PropertyName("ReusablePackagingSystemMode") val ReusablePackagingSystemMode: Int? = null
) {
    companion object {
        /**
         * Values for Type; TYPE_EMPTY is what an option gets when the field is absent.
         */
        const val TYPE_EMPTY = -1
        const val TYPE_TEXT = 0
        const val TYPE_EVENT = 1
        const val TYPE_LOCATION = 2
        const val TYPE_ADDRESS = 3
        const val TYPE_THIRD_PARTY = 4
    }

    /**
     * Gives null when the mode is null or anything other than 0, 1 or 2, so callers must cope with
     * no label.
     */
    fun getPackagingLabel(context: Context) =
        when (ReusablePackagingSystemMode) {
            0 -> context.getString(R.string.reusable_packaging_selectable)
            1 -> context.getString(R.string.reusable_packaging_required)
            2 -> context.getString(R.string.reusable_packaging_not_possible)
            else -> null
        }

}

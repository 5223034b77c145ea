/*
 * Firestore fills this class through the PropertyName getters, and because every parameter has a
 * default, a missing field falls back to it: ids to -1, the two required dates to Date(0), and
 * lists to empty or null. getTotalPrice builds the total in steps. It sums each line's own
 * getTotalPrice through the Iterable sum extension, which gives EMPTY when there are no lines,
 * then adds the summed additional costs and the deposit unless either is switched off. For
 * example, lines worth 4.00 and 3.00 after rewards, a 1.00 cost and a 0.50 deposit give 8.50, or
 * 8.00 with includeDeposit false. The label methods need a Context only to read string resources,
 * and getRefundStateLabel also returns null when RefundState falls outside the string array,
 * through getOrNull.
 */
package io.dranotro.model.menu.preorder

import android.content.Context
import com.dranotro.android.R
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.common.format
import io.dranotro.common.toZonedDateTime
import io.dranotro.model.menu.DeliveryOption
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.sum
import io.dranotro.model.payment.PaymentOption
import java.util.Date

/**
 * A placed preorder: its lines and costs, delivery, state (StateTagId among the SubTags of
 * ParentStateTagId), whether and until when it may be edited or paid, refunds, and the
 * questionnaire that asks for feedback on it. Dates show in TimeZoneId.
 */
@IgnoreExtraProperties
data class PreorderHistoryResponse(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("StoreId") val storeId: Long = -1,
    @get:PropertyName("VisibleId") val visibleId: String? = null,
    @get:PropertyName("Guid") val guid: String? = null,
    @get:PropertyName("QrCodeMode") val qrCodeMode: Int? = null,
    @get:PropertyName("MenuCardName") val menuCardName: String? = null,
    @get:PropertyName("PreorderDate") val preorderDate: Date = Date(0),
    @get:PropertyName("HasTime") val hasTime: Boolean = false,
    @get:PropertyName("SubmissionDate") val submissionDate: Date = Date(0),
    @get:PropertyName("TimeZoneId") val timeZoneId: String = "UTC",
    @get:PropertyName("StateTagId") val stateTagId: Long? = null,
    @get:PropertyName("ParentStateTagId") val parentStateTagId: Long? = null,
    @get:PropertyName("ShowStateInApp") val showStateInApp: Boolean = false,
    @get:PropertyName("IsCancelled") val isCancelled: Boolean = false,
    @get:PropertyName("IsEditable") val isEditable: Boolean = false,
    @get:PropertyName("EditableUntil") val editableUntil: Date? = null,
    @get:PropertyName("IsPayable") val isPayable: Boolean = false,
    @get:PropertyName("PayableUntil") val payableUntil: Date? = null,
    @get:PropertyName("PaymentOptions") val paymentOptions: List<PaymentOption>? = null,
    @get:PropertyName("PaymentOptionName") val paymentOptionName: String? = null,
    @get:PropertyName("RefundState") val refundState: Int? = null,
    @get:PropertyName("AllowedRefundTypes") val allowedRefundTypes: Int? = null,
    @get:PropertyName("AllowsRefunds") val allowsRefunds: Boolean = false,
    @get:PropertyName("Products") val products: List<PreorderProduct> = emptyList(),
    @get:PropertyName("AdditionalCosts") val additionalCosts: List<AdditionalCost>? = null,
    @get:PropertyName("TotalDeposit") val totalDeposit: LocalizablePrice? = null,
    @get:PropertyName("CustomerName") val customerName: String? = null,
    @get:PropertyName("CustomerEmail") val customerEmail: String? = null,
    @get:PropertyName("DeliveryOption") val deliveryOption: DeliveryOption? = null,
    @get:PropertyName("DeliveryLocation") val deliveryLocation: String? = null,
    @get:PropertyName("Questionnaire") val questionnaire: List<Question>? = null,
) {
    /** The lines less their rewards, with the additional costs and the deposit unless left out. */
    @Exclude
    fun getTotalPrice(includeAdditionalCosts: Boolean = true, includeDeposit: Boolean = true): LocalizablePrice? =
        products.sum { it.getTotalPrice() } +
            (if (includeAdditionalCosts) additionalCosts?.sum { it.value } else null) +
            (if (includeDeposit) totalDeposit else null)

    // Formats payableUntil in the order's own TimeZoneId rather than the device's zone and puts it
    // into R.string.payable_until_s; without a date it returns the bare R.string.payable text.
    // Only payableUntil is read here, not isPayable, so the caller decides when the label applies.
    @Exclude
    fun getPayableUntilLabel(context: Context): String =
        payableUntil?.let { context.getString(R.string.payable_until_s, it.toZonedDateTime(timeZoneId).format()) }
            ?: context.getString(R.string.payable)

    /** Null without a refund; RefundState indexes R.array.refund_states. */
    @Exclude
    fun getRefundStateLabel(context: Context): String? =
        refundState?.let { context.resources.getStringArray(R.array.refund_states).getOrNull(it) }
}

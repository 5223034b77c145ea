/*
 * Maps a Firestore basket document to Kotlin. Each property is read and written under its
 * capitalized field name through PropertyName on its getter. Every parameter has a default, so
 * Kotlin also emits the no-argument constructor Firestore needs to build the object. Fields the
 * class does not declare are skipped on read without a warning. By default State is OPEN, Products
 * is empty, MenuId and StoreId are −1, and the time zone is UTC.
 */
package io.dranotro.menu.preorder.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.PreorderOptions
import io.dranotro.model.menu.preorder.AdditionalCost
import io.dranotro.model.menu.preorder.PreorderContext
import io.dranotro.model.menu.preorder.PreorderProduct
import io.dranotro.model.menu.preorder.ReusablePackagingType
import io.dranotro.model.payment.PaymentOption

/**
 * A basket under consumerProfile/Baskets. The app writes the order (products, dates, delivery, slot, contexts)
 * and keeps its own Document reference in it; the backend evaluates it (LastEvaluation, costs, VATs, packaging,
 * payment options, context verdicts) and, once ordered, sets State and PreorderId.
 */
@IgnoreExtraProperties
data class FirestoreBasket(
    @get:PropertyName("TransactionId") val transactionId: String = "",
    @get:PropertyName("State") val state: Int = States.OPEN,
    @get:PropertyName("UserId") val userId: Long? = null,
    @get:PropertyName("MenuId") val menuId: Long = -1,
    @get:PropertyName("StoreId") val storeId: Long = -1,
    @get:PropertyName("Type") val type: Int = 0,
    @get:PropertyName("TimeZoneId") val timeZoneId: String = "UTC",
    @get:PropertyName("UserLanguage") val userLanguage: String? = null,
    @get:PropertyName("HasStock") val hasStock: Boolean = false,
    @get:PropertyName("Preorder") val preorder: PreorderOptions? = null,
    @get:PropertyName("Products") val products: List<PreorderProduct> = emptyList(),
    @get:PropertyName("Dates") val dates: List<Timestamp>? = null,
    @get:PropertyName("DeliveryOptionId") val deliveryOptionId: Long? = null,
    @get:PropertyName("DeliveryLocationId") val deliveryLocationId: Long? = null,
    @get:PropertyName("Slot") val slot: Timestamp? = null,
    @get:PropertyName("ReusablePackagingSystemId") val reusablePackagingSystemId: Long? = null,
    @get:PropertyName("Document") val document: DocumentReference? = null,
    @get:PropertyName("LastModified") val lastModified: Timestamp? = null,
    @get:PropertyName("LastEvaluation") val lastEvaluation: Timestamp? = null,
    @get:PropertyName("AdditionalCosts") val additionalCosts: List<AdditionalCost>? = null,
    /** VAT rate label (e.g. "7 %") to the amount of VAT the total holds. */
    @get:PropertyName("Vats") val vats: Map<String, LocalizablePrice>? = null,
    @get:PropertyName("ReusablePackagingTypes") val reusablePackagingTypes: List<ReusablePackagingType>? = null,
    @get:PropertyName("PreorderContexts") val preorderContexts: List<PreorderContext>? = null,
    @get:PropertyName("PaymentOptions") val paymentOptions: List<PaymentOption>? = null,
    @get:PropertyName("PreorderId") val preorderId: Long? = null,
    @get:PropertyName("IsClientInterestAccount") val isClientInterestAccount: Boolean = false,
) {
    // These are the values of State. CLOSE_STATES lets a caller test for either state other than
    // OPEN in one check.
    object States {
        const val OPEN = 0
        const val ORDERED = 1
        const val REJECTED = 2
        val CLOSE_STATES = setOf(ORDERED, REJECTED)
    }
}

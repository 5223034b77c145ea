package io.dranotro.menu.preorder.model

import com.dranotro.android.utils.backend.content.Answer
import com.squareup.moshi.Json

/**
 * Orders the basket document [basketId] with the customer's details and the answers to the menu's survey.
 */
data class FirestoreBasketRequest(
    @Json(name = "BasketId") val basketId: String,
    @Json(name = "FirstName") val firstName: String?,
    @Json(name = "LastName") val lastName: String?,
    @Json(name = "Email") val email: String?,
    @Json(name = "Phone") val phone: String?,
    @Json(name = "Comment") val comment: String?,
    @Json(name = "PaymentOptionId") val paymentOptionId: Long?,
    @Json(name = "Amount") val amount: Long?,
    @Json(name = "ReusablePackagingSystemId") val reusablePackagingSystemId: Long?,
    @Json(name = "Answers") val answers: List<Answer>? = null,
)

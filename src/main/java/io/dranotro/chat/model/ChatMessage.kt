package io.dranotro.chat.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/** A message of a chat: a text, or the user's rating of a product (Product, Rating, Comment). */
@IgnoreExtraProperties
data class ChatMessage(
    @get:PropertyName("Timestamp") val timestamp: Timestamp? = null,
    @get:PropertyName("Text") val text: String? = null,
    @get:PropertyName("Product") val product: String? = null,
    @get:PropertyName("Rating") val rating: Int? = null,
    @get:PropertyName("Comment") val comment: String? = null,
) {
    val feedback get() = product?.let { Feedback(it, rating, comment) }
}

package io.dranotro.chat.model

/** A rating of a product in a chat: its name, the stars given and the comment, if any. */
data class Feedback(
    val product: String,
    val rating: Int?,
    val comment: String?,
)

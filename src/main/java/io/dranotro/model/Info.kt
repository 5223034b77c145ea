package io.dranotro.model

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.content.Media

/** A piece of information (picture, title, message) shown in a list. */
@IgnoreExtraProperties
data class Info(
    @get:PropertyName("PictureUrl") val pictureUrl: String? = null,
    @get:PropertyName("Title") val title: String? = null,
    @get:PropertyName("Message") val message: String? = null,
) {
    fun toMedia() = Media(url = pictureUrl.orEmpty())
}

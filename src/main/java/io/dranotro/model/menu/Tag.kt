package io.dranotro.model.menu

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/** A state tag of preorders; a parent tag (e.g. Type 11) lists the states as SubTags. */
@IgnoreExtraProperties
data class Tag(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Type") val type: Int = 0,
    @get:PropertyName("SubTags") val subTags: List<Tag>? = null,
    @get:PropertyName("IsPickUpState") val isPickUpState: Boolean = false,
    @get:PropertyName("IsFinalState") val isFinalState: Boolean = false,
)

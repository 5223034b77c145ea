package io.dranotro.model.menu.preorder

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/** Input of a given Type for the order (JSON, e.g. type 0: the student number) and the backend's verdict. */
@IgnoreExtraProperties
data class PreorderContext(
    @get:PropertyName("Type") val type: Int = 0,
    @get:PropertyName("Value") val value: String? = null,
    @get:PropertyName("OutputJson") val outputJson: String? = null,
)

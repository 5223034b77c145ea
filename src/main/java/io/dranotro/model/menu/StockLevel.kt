package io.dranotro.model.menu

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/** How many of a product are left for a day. */
@IgnoreExtraProperties
data class StockLevel(
    @get:PropertyName("Remaining") val remaining: Int? = null,
)

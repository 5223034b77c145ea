package io.dranotro.model.menu

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import java.util.Date

/** The preorders already placed for the slot at DateTime. */
@IgnoreExtraProperties
data class SlotCapacity(
    @get:PropertyName("DateTime") val dateTime: Date? = null,
    @get:PropertyName("AmountPreorders") val amountPreorders: Int = 0,
)

package io.dranotro.model.menu.preorder

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.menu.LocalizablePrice

/** A cost added to a basket beside its products, e.g. for a delivery option. */
@IgnoreExtraProperties
data class AdditionalCost(
    @get:PropertyName("Value") val value: LocalizablePrice? = null,
)

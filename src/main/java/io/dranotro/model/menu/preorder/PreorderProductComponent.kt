package io.dranotro.model.menu.preorder

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.menu.LocalizablePrice

/** A component chosen for a preorder line: CustomQuantity of it, at Price each. */
@IgnoreExtraProperties
data class PreorderProductComponent(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Name") val name: String = "",
    @get:PropertyName("Price") val price: LocalizablePrice? = null,
    @get:PropertyName("CustomQuantity") val customQuantity: Int = 0,
    @get:PropertyName("Quantity") val quantity: Int = 0,
)

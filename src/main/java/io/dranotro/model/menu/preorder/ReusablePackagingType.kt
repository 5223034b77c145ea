package io.dranotro.model.menu.preorder

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.menu.LocalizablePrice

/** A reusable packaging a product comes in, with its deposit (Price). */
@IgnoreExtraProperties
data class ReusablePackagingType(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Name") val name: String? = null,
    @get:PropertyName("Price") val price: LocalizablePrice? = null,
)

package io.dranotro.model.menu

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/** How a product is preordered: the reusable packaging it comes in, if any. */
@IgnoreExtraProperties
data class PreorderSettings(
    @get:PropertyName("ReusablePackagingTypeId") val reusablePackagingTypeId: Long? = null,
)

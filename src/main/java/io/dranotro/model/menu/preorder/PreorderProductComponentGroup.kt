package io.dranotro.model.menu.preorder

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/** A component group of a preorder line, with the components chosen in it. */
@IgnoreExtraProperties
data class PreorderProductComponentGroup(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Name") val name: String = "",
    @get:PropertyName("IsOptional") val isOptional: Boolean = false,
    @get:PropertyName("MaxComponentQuantity") val maxComponentQuantity: Int? = null,
    @get:PropertyName("MinGroupQuantity") val minGroupQuantity: Int? = null,
    @get:PropertyName("MaxGroupQuantity") val maxGroupQuantity: Int? = null,
    @get:PropertyName("Components") val components: List<PreorderProductComponent> = emptyList(),
)

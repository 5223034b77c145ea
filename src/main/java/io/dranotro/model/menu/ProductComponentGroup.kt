package io.dranotro.model.menu

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/**
 * A group of a product's components. In an optional group the user chooses components: one
 * (SingleChoice), several (MultiChoice) or quantities of each (Custom), up to MaxGroupQuantity in
 * all and MaxComponentQuantity of one.
 */
@IgnoreExtraProperties
data class ProductComponentGroup(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Name") val name: String = "",
    @get:PropertyName("Type") val type: Type = Type.SingleChoice,
    @get:PropertyName("IsOptional") val isOptional: Boolean = false,
    @get:PropertyName("MaxComponentQuantity") val maxComponentQuantity: Int? = null,
    @get:PropertyName("MinGroupQuantity") val minGroupQuantity: Int? = null,
    @get:PropertyName("MaxGroupQuantity") val maxGroupQuantity: Int? = null,
    @get:PropertyName("Components") val components: List<Product> = emptyList(),
) {
    enum class Type { SingleChoice, MultiChoice, Custom }

    /** The quantity chosen in the group. */
    @get:Exclude
    val customQuantity: Int get() = components.sumOf { it.customQuantity }

    /** The most the group holds: MaxGroupQuantity, else each component's maximum (default 1). */
    private val capacity: Int get() = maxGroupQuantity ?: (components.size * (maxComponentQuantity ?: 1))

    @get:Exclude
    val remainingQuantity: Int get() = capacity - customQuantity

    /** The most of component that can be chosen, its own quantity counted back. */
    @Exclude
    fun getSelectableQuantity(component: Product): Int =
        minOf(maxComponentQuantity ?: capacity, remainingQuantity + component.customQuantity)
}

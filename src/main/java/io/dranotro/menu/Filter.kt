package io.dranotro.menu

import android.content.Context
import androidx.core.content.edit
import io.dranotro.common.preferences
import io.dranotro.model.menu.Product

/**
 * What the user avoids: allergens, sub-allergens of allergens 0 and 7, and additives, by id. It is
 * kept in the preferences and set in the menu's filter dialog.
 */
data class Filter(
    val allergens: Set<Int> = emptySet(),
    val subAllergens0: Set<Int> = emptySet(),
    val subAllergens7: Set<Int> = emptySet(),
    val additives: Set<Int> = emptySet(),
) {
    fun hasAllergen(id: Int) = id in allergens

    fun hasSubAllergen0(id: Int) = id in subAllergens0

    fun hasSubAllergen7(id: Int) = id in subAllergens7

    fun hasAdditive(id: Int) = id in additives

    /**
     * Whether product holds something avoided. Its allergens count only when [withAllergens], that
     * is when the allergens of its day are given; additives always count.
     */
    fun isFiltered(product: Product, withAllergens: Boolean): Boolean =
        (withAllergens && (product.allergens.orEmpty().any(::hasAllergen) ||
            product.subAllergens0.orEmpty().any(::hasSubAllergen0) ||
            product.subAllergens7.orEmpty().any(::hasSubAllergen7))) ||
            product.additives.orEmpty().any(::hasAdditive)

    fun save(context: Context) = context.preferences.edit {
        KEYS.zip(listOf(allergens, subAllergens0, subAllergens7, additives)).forEach { (key, ids) ->
            putStringSet(key, ids.map { it.toString() }.toSet())
        }
    }

    companion object {
        private val KEYS = listOf("ALLERGENS", "SUB_ALLERGENS_0", "SUB_ALLERGENS_7", "ADDITIVES").map { "io.dranotro.FILTER_$it" }

        fun fromPreferences(context: Context): Filter {
            val sets = KEYS.map { key -> context.preferences.getStringSet(key, null).orEmpty().map { it.toInt() }.toSet() }
            return Filter(sets[0], sets[1], sets[2], sets[3])
        }
    }
}

package io.dranotro.recipebook

import android.content.Context
import androidx.core.content.edit
import io.dranotro.common.preferences
import java.text.DecimalFormat

/** The user's favourite recipes, kept as a set of ids in the preferences. */
object RecipeUtils {
    private const val FAVORITES = "io.dranotro.recipebook.FAVORITES"

    fun isFavorite(context: Context, id: Long) = id.toString() in context.preferences.getStringSet(FAVORITES, null).orEmpty()

    fun setFavorite(context: Context, id: Long, favorite: Boolean) {
        val favorites = context.preferences.getStringSet(FAVORITES, null).orEmpty()
        context.preferences.edit { putStringSet(FAVORITES, if (favorite) favorites + id.toString() else favorites - id.toString()) }
    }
}

/** At most two decimals, none where the value is whole: 100.0 gives "100", 1.3333 "1.33". */
fun beautifyDecimal(value: Double): String = DecimalFormat("0.##").format(value)

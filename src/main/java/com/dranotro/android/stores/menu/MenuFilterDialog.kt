package com.dranotro.android.stores.menu

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dranotro.android.R
import io.dranotro.menu.Filter
import io.dranotro.model.menu.MenuResponse

/**
 * Lets the user tick what they avoid: the allergens, the sub-allergens of allergens 0 and 7, and
 * the menu's additives. OK keeps the new [Filter] and hands it to [listener].
 */
class MenuFilterDialog(private val context: Context, private val menu: MenuResponse, private val listener: OnFilterChangedListener) {

    interface OnFilterChangedListener {
        fun onFilterChanged(newFilter: Filter)
    }

    /** A row: which set (0 allergens, 1 and 2 sub-allergens of 0 and 7, 3 additives), the id and the name. */
    private data class Entry(val set: Int, val id: Int, val name: String)

    fun show() {
        val filter = Filter.fromPreferences(context)
        val res = context.resources
        val entries = res.getStringArray(R.array.allergens).mapIndexed { id, name -> Entry(0, id, name) } +
            res.getStringArray(R.array.sub_allergens_0).mapIndexed { id, name -> Entry(1, id, "\u2003$name") } +
            res.getStringArray(R.array.sub_allergens_7).mapIndexed { id, name -> Entry(2, id, "\u2003$name") } +
            menu.additives.map { Entry(3, it.id, it.name.orEmpty()) }
        val sets = listOf(filter.allergens, filter.subAllergens0, filter.subAllergens7, filter.additives)
        val checked = entries.map { sets[it.set].contains(it.id) }.toBooleanArray()
        AlertDialog.Builder(context)
            .setTitle(R.string.menu_filter)
            .setMultiChoiceItems(entries.map { it.name }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.ok) { _, _ ->
                val chosen = (0..3).map { set -> entries.filterIndexed { i, entry -> entry.set == set && checked[i] }.map { it.id }.toSet() }
                val newFilter = Filter(chosen[0], chosen[1], chosen[2], chosen[3])
                newFilter.save(context)
                listener.onFilterChanged(newFilter)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}

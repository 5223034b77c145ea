package io.dranotro.common

import android.content.Context
import android.graphics.Color
import android.view.Menu
import androidx.core.view.forEach
import com.google.android.material.color.MaterialColors

object Menus {
    /**
     * Tints the items' icons in the colour that the app's theme puts on its primary colour, the
     * toolbar's.
     */
    fun tintIcons(menu: Menu, context: Context) {
        val color = MaterialColors.getColor(context, com.google.android.material.R.attr.colorOnPrimary, Color.WHITE)
        menu.forEach { item -> item.icon = item.icon?.mutate()?.apply { setTint(color) } }
    }
}

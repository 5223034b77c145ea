/*
 * Cursor adapter base that flashes one row, chosen by its _id, in a translucent accent color, then
 * clears the choice so the row blinks once.
 */
package io.dranotro.transactions

import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.dranotro.android.R
import com.dranotro.android.utils.adapters.BaseCursorAdapter
import io.dranotro.startBlinkAnimation

abstract class BaseScansAdapter<VH> protected constructor(context: Context, layout: Int) : BaseCursorAdapter<VH>(context, layout, null) {
    /**
     * An alpha of 60 out of 255 leaves the accent about a quarter opaque.
     */
    private val colorHighlight: Int = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.accent), 60)

    private var highlightId = 0L

    fun setHighlightId(id: Long) {
        highlightId = id
        notifyDataSetChanged()
    }


    protected fun setHighlight(view: View, cursor: Cursor) {
        // Throws if the cursor has no _id column. Rows that don't match turn transparent, so
        // recycled views lose an old highlight.
        if (cursor.getLong(cursor.getColumnIndexOrThrow("_id")) == highlightId)
            view.startBlinkAnimation(colorHighlight) { setHighlightId(0) }
        else
            view.setBackgroundColor(Color.TRANSPARENT)
    }
}

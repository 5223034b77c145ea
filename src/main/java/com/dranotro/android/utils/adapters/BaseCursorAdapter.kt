/*
 * Adapts a cursor to a BaseAdapter list, taking counts and positions from the cursor. Each row
 * view is inflated once and tagged with the holder from createViewHolder, and bindView fills it
 * again each time it is reused. The adapter owns the cursor it shows, so changeCursor closes the
 * one it replaces.
 */
package com.dranotro.android.utils.adapters

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.LayoutRes

/**
 * List rows of [layout], one per cursor row, each with a view holder [VH]; item ids are the rows'
 * `_id`.
 */
abstract class BaseCursorAdapter<VH>(
    protected val context: Context,
    @LayoutRes private val layout: Int,
    private var cursor: Cursor?
) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    protected abstract fun createViewHolder(view: View): VH

    protected abstract fun bindView(view: View, holder: VH, cursor: Cursor)

    /** Shows [newCursor]'s rows and closes the cursor shown before. */
    fun changeCursor(newCursor: Cursor?) {
        // Passing the same cursor again must not close the cursor that is still shown.
        if (newCursor === cursor) return
        val old = cursor
        cursor = newCursor
        // The old cursor is closed only after the swap, and the list is refreshed from the new
        // one.
        old?.close()
        notifyDataSetChanged()
    }

    override fun getCount() = cursor?.count ?: 0

    /**
     * Null when there is no cursor or the position is out of range.
     */
    override fun getItem(position: Int): Cursor? = cursor?.takeIf { it.moveToPosition(position) }

    override fun getItemId(position: Int): Long =
        getItem(position)?.let { it.getLong(it.getColumnIndexOrThrow("_id")) } ?: 0

    override fun hasStableIds() = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A reused view already carries the holder made when it was inflated.
        val view = convertView ?: inflater.inflate(layout, parent, false).also { it.tag = createViewHolder(it) }
        // The tag always holds the VH that createViewHolder returned for this view.
        @Suppress("UNCHECKED_CAST")
        bindView(view, view.tag as VH, getItem(position)!!)
        return view
    }
}

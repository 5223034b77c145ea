/*
 * Backs a list view with one row per item: getView reuses a recycled row or inflates the layout,
 * then passes it to the subclass's fillView, and setItems swaps the list and makes the view
 * redraw.
 */
package io.dranotro.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.LayoutRes

/**
 * Rows of [layout], one per item, filled by [fillView]; item ids are positions.
 */
abstract class ListAdapter<T>(
    protected val context: Context,
    @LayoutRes private val layout: Int,
    private var items: List<T>
) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    abstract fun fillView(context: Context, view: View, item: T)

    override fun getCount() = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * A recycled convertView arrives still showing another item, so fillView must set every part
     * it shows or old values remain.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView ?: inflater.inflate(layout, parent, false)).also { fillView(context, it, items[position]) }
}

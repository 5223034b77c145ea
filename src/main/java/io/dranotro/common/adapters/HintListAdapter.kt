package io.dranotro.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Spinner rows of items, where a null item is a hint row ("please choose") that cannot be picked.
 * Rows show [getText]; disabled items ([isEnabled]) show greyed out and cannot be picked either.
 */
abstract class HintListAdapter<T>(
    protected val context: Context,
    private var items: List<T?>,
    @StringRes private val hint: Int = 0
) : BaseAdapter() {
    /** The items after one hint row showing [hint]. */
    constructor(items: List<T>, context: Context, @StringRes hint: Int) : this(context, listOf<T?>(null) + items, hint)

    private val inflater = LayoutInflater.from(context)

    fun setItems(items: List<T?>) {
        this.items = items
        notifyDataSetChanged()
    }

    open fun getText(item: T): CharSequence = formatItem(item)

    open fun formatItem(item: T): CharSequence = item.toString()

    /** The id a spinner reports for the item; its position unless overridden. */
    open fun getItemId(item: T): Long = items.indexOf(item).toLong()

    open fun isEnabled(item: T): Boolean = true

    /**
     * The position of the first enabled item that matches, else 0 (the hint row, if any).
     */
    fun indexOfEnabled(predicate: (T) -> Boolean): Int =
        items.indexOfFirst { it != null && isEnabled(it) && predicate(it) }.coerceAtLeast(0)

    override fun getCount() = items.size

    override fun getItem(position: Int): T? = items[position]

    override fun getItemId(position: Int): Long = items[position]?.let { getItemId(it) } ?: -1

    override fun areAllItemsEnabled() = false

    override fun isEnabled(position: Int): Boolean = items[position]?.let { isEnabled(it) } ?: false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        row(position, convertView, parent, android.R.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
        row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    private fun row(position: Int, convertView: View?, parent: ViewGroup, layout: Int): View {
        val view = (convertView ?: inflater.inflate(layout, parent, false)) as TextView
        val item = items[position]
        view.text = if (item != null) getText(item) else if (hint != 0) context.getString(hint) else ""
        view.isEnabled = isEnabled(position)
        return view
    }
}

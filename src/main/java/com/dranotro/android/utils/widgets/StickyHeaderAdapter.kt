/*
 * Subclasses sort rows into groups by id, and when showHeaders is set the adapter adds a private
 * item decoration to each RecyclerView it is attached to. The decoration asks startsGroup and
 * header where groups begin and how tall a header is. It leaves a gap above those rows and, after
 * the rows are drawn, paints one reused TextView into the gaps and at the top of the list.
 */
package com.dranotro.android.utils.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.graphics.withTranslation
import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.R

/**
 * A list adapter whose rows fall in groups ([getHeaderId]; RecyclerView.NO_ID for none). With
 * [showHeaders], each group's text ([getHeaderText]) is drawn above its first row, and the header
 * of the group at the top stays pinned there until the next group's header pushes it out.
 */
abstract class StickyHeaderAdapter<VH : RecyclerView.ViewHolder>(context: Context, private val showHeaders: Boolean) :
    RecyclerView.Adapter<VH>() {

    /**
     * Kept for subclasses, which create and bind their rows with them.
     */
    protected val mContext: Context = context
    protected val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * One header view shared by all groups: inflated on first use, then rebound and measured again
     * before every offset and every draw.
     */
    private var header: TextView? = null

    /**
     * Rows with equal ids that sit next to each other form one group; NO_ID marks a row with no
     * header.
     */
    abstract fun getHeaderId(position: Int): Long

    abstract fun getHeaderText(position: Int): String

    /**
     * A row starts a group when it has an id and that id differs from the row just before it, so
     * only the first row of a run gets a header.
     */
    private fun startsGroup(position: Int) =
        getHeaderId(position) != RecyclerView.NO_ID && getHeaderId(position) != getHeaderId(position - 1)

    /** The header view, bound to the group of position and laid out at the list's width. */
    private fun header(parent: RecyclerView, position: Int): View =
        (header ?: (mInflater.inflate(R.layout.sticky_header, parent, false) as TextView).also { header = it }).apply {
            text = getHeaderText(position)
            measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
        }

    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Rows without an adapter position get no gap; otherwise the gap is exactly the height
            // of the header bound to that row's group.
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) outRect.top = header(parent, position).height
        }

        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val rows = (0 until parent.childCount).map { parent.getChildAt(it) }
                .map { it to parent.getChildAdapterPosition(it) }
                .filter { it.second != RecyclerView.NO_POSITION }
            // rows holds the attached children in child order with their positions. Index 0 is the
            // first child, and its group's header is the one pinned.
            rows.forEachIndexed { index, (row, position) ->
                val pinned = index == 0 && getHeaderId(position) != RecyclerView.NO_ID
                // A pinned first row that also starts a group passes here once, so its header is
                // drawn only once.
                if (!pinned && !startsGroup(position)) return@forEachIndexed
                val view = header(parent, position)
                var top = row.top - view.height
                if (pinned) {
                    // Clamping to 0 holds the header at the top edge while its first row has
                    // scrolled above it.
                    top = maxOf(0, top)
                    // The next group's header sits at its row top minus the height, so the pinned
                    // one may end no lower: with height 40 and that row at top 70, top becomes
                    // min(0, -10) = -10 and it slides up.
                    rows.drop(1).firstOrNull { startsGroup(it.second) }?.let { top = minOf(top, it.first.top - 2 * view.height) }
                }
                // The shared view is drawn right after it is bound, so each header is painted with
                // its own text before the next rebind.
                canvas.withTranslation(0f, top.toFloat()) { view.draw(this) }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (showHeaders) recyclerView.addItemDecoration(decoration)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeItemDecoration(decoration)
    }
}

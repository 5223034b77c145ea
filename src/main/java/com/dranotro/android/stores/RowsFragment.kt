/*
 * Base screen for simple lists. It builds a FrameLayout that holds a ListView and a centred
 * empty-text view. On each start it subscribes to database update events and reloads. A reload
 * runs loadRows on the IO dispatcher, keeps the result, calls onRowsLoaded, and then replaces the
 * adapter. Clicks map their position back to the kept rows and go to onRowClick. The subscription
 * ends in onStop.
 */
package com.dranotro.android.stores

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.DrawerFragment
import com.dranotro.android.utils.otto.DatabaseUpdateEvent
import com.squareup.otto.Subscribe
import io.dranotro.bus
import io.dranotro.common.dipToPx
import io.dranotro.log.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A screen of rows (a title and a subtitle) that [loadRows] reads off the main thread, again on
 * each change of the local database; [emptyText] shows while there are none.
 */
abstract class RowsFragment : DrawerFragment() {
    /**
     * One list entry: title and subtitle are what the list shows, and id is for the subclass's
     * click handling.
     */
    data class Row(val id: Long, val title: String?, val subtitle: String? = null, val url: String? = null)

    protected abstract val emptyText: Int
    protected lateinit var root: FrameLayout
    private lateinit var list: ListView
    /**
     * The rows behind the current adapter, so a click position indexes the same data that is
     * shown.
     */
    private var rows = emptyList<Row>()
    /**
     * A separate object, so only this method is registered with the bus.
     */
    private val subscriber = object {
        @Subscribe
        fun onDatabaseUpdate(event: DatabaseUpdateEvent) = reload()
    }

    protected abstract suspend fun loadRows(context: Context): List<Row>

    protected abstract fun onRowClick(row: Row)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = FrameLayout(requireContext())
        list = ListView(requireContext()).also { root.addView(it) }
        // The ListView shows this view while its adapter is absent or empty, so the text also
        // appears before the first load finishes.
        list.emptyView = TextView(requireContext()).apply {
            setText(emptyText)
            gravity = Gravity.CENTER
            context.dipToPx(32f).let { setPadding(it, it, it, it) }
            root.addView(this)
        }
        list.setOnItemClickListener { _, _, position, _ -> onRowClick(rows[position]) }
        return root
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with unregistration in onStop, so events reach the fragment
        // only while it is started.
        bus.register(subscriber)
        reload()
    }

    override fun onStop() {
        bus.unregister(subscriber)
        super.onStop()
    }

    protected fun reload() {
        // The application context is used so the background load does not hold the fragment's
        // context.
        val context = requireContext().applicationContext
        // Tied to the view's lifecycle, so a load still running when the view is destroyed is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            rows = withContext(Dispatchers.IO) {
                try {
                    loadRows(context)
                } catch (e: Exception) {
                    L.e("Could not load the rows of ${javaClass.simpleName}", e)
                    // A failing load is logged and treated as no rows, so the empty text shows.
                    emptyList()
                }
            }
            onRowsLoaded(rows)
            // A fresh adapter is set on each reload, built from the same rows list that the click
            // handler reads.
            list.adapter = SimpleAdapter(
                list.context, rows.map { mapOf("title" to it.title, "subtitle" to it.subtitle) }, android.R.layout.simple_list_item_2,
                arrayOf("title", "subtitle"), intArrayOf(android.R.id.text1, android.R.id.text2)
            )
        }
    }

    protected open fun onRowsLoaded(rows: List<Row>) {}
}

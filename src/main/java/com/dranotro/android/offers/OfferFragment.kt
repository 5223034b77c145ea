package com.dranotro.android.offers

import android.content.Context
import com.dranotro.android.R
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.stores.RowsFragment
import io.dranotro.worker.Worker

/**
 * A coupon (argument COUPON_ID) or bonus level (BONUS_LEVEL_ID) of the local volatiles table, with
 * the points collected in it; the table is refreshed from the backend on each start.
 */
class OfferFragment : RowsFragment() {
    override val emptyText = R.string.offer_empty

    override fun onStart() {
        super.onStart()
        Worker.async(requireContext(), "Volatiles")
    }

    override suspend fun loadRows(context: Context): List<Row> {
        val id = requireArguments().run { getLong("com.dranotro.android.COUPON_ID").takeIf { it > 0 } ?: getLong("com.dranotro.android.BONUS_LEVEL_ID") }
        return DatabaseHelper.query(context, "SELECT name, b_collected_points FROM volatiles WHERE _id = ?", id.toString()).use { cursor ->
            if (!cursor.moveToFirst()) return emptyList()
            val points = cursor.getInt(1)
            listOf(Row(id, cursor.getString(0), context.resources.getQuantityString(R.plurals.points, points, points)))
        }
    }

    override fun onRowsLoaded(rows: List<Row>) {
        rows.firstOrNull()?.let { title = it.title }
    }

    override fun onRowClick(row: Row) {}
}

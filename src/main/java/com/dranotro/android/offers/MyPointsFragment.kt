package com.dranotro.android.offers

import android.content.Context
import android.os.Bundle
import com.dranotro.android.R
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.stores.RowsFragment
import io.dranotro.common.openFragment
import io.dranotro.worker.Worker

/**
 * The bonus levels in which the user has collected points, from the local volatiles table, which
 * is refreshed from the backend on each start; a tap opens the level.
 */
class MyPointsFragment : RowsFragment() {
    override val emptyText = R.string.my_points_empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.profile_my_points)
    }

    override fun onStart() {
        super.onStart()
        Worker.async(requireContext(), "Volatiles")
    }

    override suspend fun loadRows(context: Context) = DatabaseHelper.query(
        context, "SELECT _id, name, b_collected_points FROM volatiles WHERE (o_hidden IS NULL OR o_hidden = 0) AND b_collected_points > 0"
    ).use { cursor ->
        List(cursor.count) {
            cursor.moveToPosition(it)
            val points = cursor.getInt(2)
            Row(cursor.getLong(0), cursor.getString(1), context.resources.getQuantityString(R.plurals.points, points, points))
        }
    }

    override fun onRowClick(row: Row) {
        requireActivity().openFragment(OfferFragment::class) { putLong("com.dranotro.android.BONUS_LEVEL_ID", row.id) }
    }
}

/*
 * Lists the favourite stores the user may enter, sorted by name; a tap opens the store with its
 * ID.
 */
package com.dranotro.android.stores

import android.content.Context
import android.os.Bundle
import com.dranotro.android.R
import com.dranotro.android.content.DatabaseHelper
import io.dranotro.common.openFragment

/** The stores the user marked as favourite and may visit; a tap opens the store. */
class MyFavoritesFragment : RowsFragment() {
    override val emptyText = R.string.my_favorites_empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.profile_my_favorites)
    }

    /**
     * A store is listed only if it is a favourite and either has unlock_mode 0 or has been
     * unlocked. Row.id is the store _id that onRowClick passes on.
     */
    override suspend fun loadRows(context: Context) = DatabaseHelper.query(
        context, "SELECT _id, name FROM stores WHERE (unlock_mode = 0 OR is_unlocked > 0) AND is_favorite > 0 ORDER BY name"
    ).use { cursor -> List(cursor.count) { cursor.moveToPosition(it); Row(cursor.getLong(0), cursor.getString(1)) } }

    override fun onRowClick(row: Row) {
        requireActivity().openFragment(StoreFragment::class) { putLong("com.dranotro.android.STORE_ID", row.id) }
    }
}

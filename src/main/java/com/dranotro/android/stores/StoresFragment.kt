/*
 * Lists the stores returned by the repository, each as a row with an optional distance, and opens
 * StoreFragment for the row that is tapped. The overridden loadRows builds the rows, and
 * onRowClick passes the row's id on as the store id.
 */
package com.dranotro.android.stores

import android.content.Context
import android.os.Bundle
import com.dranotro.android.R
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.repositories.FlowResult
import io.dranotro.repositories.StoresRepository

/** The stores the user can visit (open or unlocked), nearest first; a tap opens the store. */
class StoresFragment : RowsFragment() {
    override val emptyText = R.string.stores_empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShowDrawerToggle = true
        setTitle(R.string.shortcut_stores)
    }

    override suspend fun loadRows(context: Context): List<Row> {
        val unlocked = context.backend.cachedMe?.UserInfo?.UnlockedStoreIds.orEmpty()
        // A result that is not a success, or has no content, yields no rows.
        val stores = (StoresRepository(context).homeStores(unlocked) as? FlowResult.Success)?.content.orEmpty()
        // The distance is passed as distance / 1000; a distance of 2500 becomes 2.5, or 2 if the
        // value is an integer type.
        return stores.map { store ->
            Row(store.storeId, store.name, store.distance?.let { context.getString(R.string.store_distance_km, it / 1000) })
        }
    }

    override fun onRowClick(row: Row) {
        // Uses the same argument key that StoreFragment reads in onCreate.
        requireActivity().openFragment(StoreFragment::class) { putLong("com.dranotro.android.STORE_ID", row.id) }
    }
}

/*
 * Shows one store's published information in a list and lets the user flip its favourite flag in
 * the local stores table. onCreate reads the store id, onCreateView builds the list with a content
 * subscriber that feeds the adapter, and onDestroyView disposes that subscriber. onViewCreated
 * fetches the store, marks its unlock state from the cached profile and sets the title. The menu
 * reads the flag from the table each time it is built, and choosing the item writes the flipped
 * flag, posts a database update on the bus and rebuilds the menu so the icon follows.
 */
package com.dranotro.android.stores

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.content.Database
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.utils.otto.DatabaseUpdateEvent
import io.dranotro.bus
import io.dranotro.common.Menus
import io.dranotro.common.backend
import io.dranotro.firebase.ContentSubscriber
import io.dranotro.model.StoreResponse
import io.dranotro.repositories.StoresRepository
import io.dranotro.store.InfoAdapter
import kotlinx.coroutines.launch

/**
 * A store (argument STORE_ID): its name and the information it publishes (content tagged
 * "storeinfo"); the user can mark it as a favourite, kept in the local stores table.
 */
class StoreFragment : DrawerFragment() {
    /**
     * getLong gives 0 when the argument is absent.
     */
    private var storeId = 0L
    /**
     * Null until the fetch in onViewCreated finishes, or when it finds nothing; the favourite
     * toggle then writes only the id and the flag.
     */
    private var store: StoreResponse? = null
    private var subscriber: ContentSubscriber? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeId = requireArguments().getLong("com.dranotro.android.STORE_ID")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = InfoAdapter(requireActivity())
        // A new subscriber is made for each view, and onDestroyView disposes it again.
        subscriber = ContentSubscriber(requireContext(), "storeinfo", ContentSubscriber.Type.Store(storeId)) { adapter.setContent(it) }
        return RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext().applicationContext
        // Runs in the view's lifecycle scope, so the fetch is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            store = StoresRepository(context).fetchStore(storeId)?.apply {
                // With no cached profile the unlocked set is empty.
                setUnlockStatus(context.backend.cachedMe?.UserInfo?.UnlockedStoreIds.orEmpty())
                title = name
            }
        }
    }

    override fun onDestroyView() {
        subscriber?.dispose()
        super.onDestroyView()
    }

    /**
     * Queried anew on each read; with no row for the store it is false.
     */
    private val isFavorite
        get() = DatabaseHelper.query(requireContext(), "SELECT is_favorite FROM stores WHERE _id = ?", storeId.toString())
            .use { it.moveToFirst() && it.getInt(0) > 0 }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.favorite, menu)
        val item = menu.findItem(R.id.menu_favorite)
        item.setIcon(if (isFavorite) R.drawable.ic_actionbar_favorite_on else R.drawable.ic_actionbar_favorite_off)
        item.setTitle(if (isFavorite) R.string.favorite_on else R.string.favorite_off)
        Menus.tintIcons(menu, requireContext())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_favorite) return super.onOptionsItemSelected(item)
        val values = ContentValues().apply {
            put("_id", storeId)
            // The current flag is read before the write, so each selection inverts it.
            put("is_favorite", !isFavorite)
            store?.let {
                put("name", it.name)
                put("unlock_mode", it.unlockMode)
                put("is_unlocked", it.isUnlocked)
            }
        }
        val db = Database.getInstance(requireContext()).writableDatabase
        // Update the existing row, and insert one only when no row matched; for example, the first
        // time a store is favourited no row exists yet, so a row with its id and is_favorite true
        // is inserted.
        if (db.update("stores", values, "_id = ?", arrayOf(storeId.toString())) == 0) db.insert("stores", null, values)
        bus.post(DatabaseUpdateEvent())
        // Rebuilding the menu runs onCreateOptionsMenu again, which re-reads the flag for the icon
        // and title.
        requireActivity().invalidateOptionsMenu()
        return true
    }
}

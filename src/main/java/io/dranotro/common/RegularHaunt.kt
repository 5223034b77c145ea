/*
 * Keeps a remembered store id and menu id in the app's DataStore and exposes them as a flow. set
 * fills in a missing menu id from the database before writing, and removes each key whose value is
 * null. The blocking wrappers run the suspend versions on the calling thread for Java callers.
 * migrate copies the ids from older shared preferences and treats values of zero or below as
 * absent.
 */
package io.dranotro.common

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.dranotro.android.content.DatabaseHelper
import io.dranotro.datastore.DataStoreKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

object RegularHaunt {

	data class State(val storeId: Long?, val menuId: Long?)

	@JvmStatic
	fun resetBlocking(context: Context) = runBlocking { reset(context) }

	suspend fun reset(context: Context) = set(context, null, null)

	@JvmStatic
	@JvmOverloads
	fun setBlocking(context: Context, storeId: Long?, menuId: Long? = null) = runBlocking {
		set(context, storeId, menuId)
	}

	suspend fun set(context: Context, storeId: Long?, menuId: Long?) {
		// Without a menu id, the store's first menu is used.
		val menuIdActual = menuId ?: storeId?.let { storeIdActual ->
			DatabaseHelper.query(
				context, "SELECT * FROM menus m WHERE m.store_id = ? ORDER BY m.order_index ASC LIMIT 1", arrayOf(storeIdActual.toString())
			).use { cursor ->
				if (cursor.moveToFirst()) {
					cursor.getLong(cursor.getColumnIndexOrThrow("menu_id"))
				} else {
					null
				}
			}
		}
		// Both keys change in one edit, so a collector of get never sees the new store paired with
		// the old menu.
		context.dataStore.edit { preferences ->
			if (storeId != null) {
				preferences[DataStoreKeys.REGULAR_HAUNT_STORE_ID] = storeId
			} else {
				preferences.remove(DataStoreKeys.REGULAR_HAUNT_STORE_ID)
			}
			if (menuIdActual != null) {
				preferences[DataStoreKeys.REGULAR_HAUNT_MENU_ID] = menuIdActual
			} else {
				preferences.remove(DataStoreKeys.REGULAR_HAUNT_MENU_ID)
			}
		}
	}

	@JvmStatic
	fun getBlocking(context: Context): State = runBlocking { get(context).first() }

	/**
	 * Because State compares by value, changes to unrelated preferences do not emit again.
	 */
	fun get(context: Context): Flow<State> =
		context.dataStore.data.map { preferences ->
			State(preferences[DataStoreKeys.REGULAR_HAUNT_STORE_ID], preferences[DataStoreKeys.REGULAR_HAUNT_MENU_ID])
		}.distinctUntilChanged()

	fun migrate(context: Context) {
		val preferences =
			context.getPreferences("preferences")
		// A missing key reads as 0, becomes null, and so removes the stored key.
		val storeId = preferences.getLong(DataStoreKeys.REGULAR_HAUNT_STORE_ID.name, 0L).takeIf { it > 0L }
		val menuId = preferences.getLong(DataStoreKeys.REGULAR_HAUNT_MENU_ID.name, 0L).takeIf { it > 0L }
		// With a store id but no menu id, set looks up that store's first menu.
		setBlocking(context, storeId, menuId)
	}
}

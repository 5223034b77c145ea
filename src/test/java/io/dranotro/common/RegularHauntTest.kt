/*
 * Stores, reads and resets the regular haunt, a store id with an optional menu id, through
 * RegularHaunt. When no menu is given, the store's menu with the lowest order_index in the menus
 * table is chosen, and the menu stays null for a store without rows there.
 */
package io.dranotro.common

import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.content.Database
import io.dranotro.repositories.RegularHauntRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegularHauntTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun keepsTheStoreWithItsFirstMenuUnlessOneIsGiven() = runBlocking {
        val menus = Database.getInstance(context).writableDatabase
        // Menu 71 is inserted before menu 70 but has order_index 1, so set picks 70, which has
        // order_index 0, whatever the insertion order.
        menus.insert("menus", null, ContentValues().apply { put("store_id", 7); put("menu_id", 71); put("order_index", 1) })
        menus.insert("menus", null, ContentValues().apply { put("store_id", 7); put("menu_id", 70); put("order_index", 0) })

        RegularHaunt.set(context, 7, null)
        assertEquals(RegularHaunt.State(7, 70), RegularHaunt.get(context).first())
        // RegularHauntRepository reads the same store id.
        assertEquals(7L, RegularHauntRepository(context).storeId.first())

        RegularHaunt.set(context, 8, 80)
        assertEquals(RegularHaunt.State(8, 80), RegularHaunt.get(context).first())
        // Store 9 has no rows in menus, so its menu stays null.
        RegularHaunt.set(context, 9, null)
        assertEquals(RegularHaunt.State(9, null), RegularHaunt.get(context).first())
        RegularHaunt.reset(context)
        assertEquals(RegularHaunt.State(null, null), RegularHaunt.get(context).first())
    }
}

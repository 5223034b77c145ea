/*
 * Seeds one store and its info content in localized Firestore, then walks the stores list. Opening
 * the store sets the action bar title, and its first row shows the info message. The favourite
 * menu item writes is_favorite into the local stores table. MyFavoritesFragment lists the store
 * and opens StoreFragment with its id, and the same menu item then clears the mark.
 */
package com.dranotro.android.stores

import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.R
import com.dranotro.android.StandIns
import com.dranotro.android.back
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.idle
import com.dranotro.android.launchHome
import com.dranotro.android.rows
import com.dranotro.android.shownText
import com.dranotro.android.waitFor
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirebaseUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun theStoresListOpensAStoreWithItsInformationAndItsFavouriteMark() {
        val store = FirebaseUtils.localized(standIns.context).collection("Stores").document("5")
        // UnlockMode 0 and the coordinates are enough for the store to appear in StoresFragment's
        // list.
        store.set(mapOf("StoreId" to 5, "Name" to "Canteen", "UnlockMode" to 0, "Latitude" to 1.0, "Longitude" to 0.0))
        store.collection("TagContentItemIds").document("info").set(mapOf("FunctionFilters" to listOf("storeinfo"),
            "ContentHasDetails" to true, "ContentItems" to listOf(mapOf("ContentId" to 1, "Title" to "Opening hours", "Message" to "8 to 14"))))
        launchHome(StoresFragment::class.java.name) { activity ->
            activity.rows().performItemClick(null, 0, 0)
            waitFor { activity.supportActionBar!!.title?.takeIf { it == "Canteen" } }
            // The first child of the store screen's RecyclerView is the info item, and clicking it
            // must show that item's Message.
            waitFor { (activity.currentFragment!!.view as RecyclerView).getChildAt(0) }.performClick()
            assertEquals("8 to 14", activity.shownText(R.id.message))
            activity.back()

            shadowOf(activity).clickMenuItem(R.id.menu_favorite)
            // Marking the favourite also copies the store's name into the local row, not just the
            // flag.
            assertEquals(1, DatabaseHelper.getCount(activity, "stores WHERE _id = 5 AND name = 'Canteen' AND is_favorite > 0"))
            activity.openFragment(MyFavoritesFragment::class)
            activity.rows().performItemClick(null, 0, 0)
            // idle runs the main looper so the fragment transaction completes before
            // currentFragment is read.
            idle()
            assertEquals(5L, (activity.currentFragment as StoreFragment).requireArguments().getLong("com.dranotro.android.STORE_ID"))
            shadowOf(activity).clickMenuItem(R.id.menu_favorite)
            // Clicking the same menu item again clears the flag, which leaves no favourites.
            assertEquals(0, DatabaseHelper.getCount(activity, "stores WHERE is_favorite > 0"))
        }
    }
}

/*
 * Writes two tag documents into the localized GlobalTagContentItemIds collection: "news" filtered
 * to homenews with two items, and "slider" filtered to homeslider with one. It then launches home
 * and taps each item. A plain news item shows its Message. An item of Type 1 with
 * JumpToReferencedItem opens StoreFragment for ReferencedItemId 5. The slider's first page shows
 * its Message.
 */
package io.dranotro.widget

import androidx.viewpager.widget.ViewPager
import com.dranotro.android.R
import com.dranotro.android.StandIns
import com.dranotro.android.back
import com.dranotro.android.idle
import com.dranotro.android.launchHome
import com.dranotro.android.shownText
import com.dranotro.android.stores.StoreFragment
import com.dranotro.android.waitFor
import io.dranotro.firebase.FirebaseUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeContentTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun newsAndSliderTapsOpenTheContentOrItsReference() {
        val tags = FirebaseUtils.localized(standIns.context).collection("GlobalTagContentItemIds")
        // Both items are in a document with ContentHasDetails true. Only item 2 carries a
        // reference to jump to.
        tags.document("news").set(mapOf("FunctionFilters" to listOf("homenews"), "ContentHasDetails" to true, "ContentItems" to listOf(
            mapOf("ContentId" to 1, "Title" to "Soup today", "Message" to "Lentils"),
            mapOf("ContentId" to 2, "Title" to "Our store", "Type" to 1, "JumpToReferencedItem" to true, "ReferencedItemId" to 5)
        )))
        tags.document("slider").set(mapOf("FunctionFilters" to listOf("homeslider"), "ContentHasDetails" to true,
            "ContentItems" to listOf(mapOf("ContentId" to 3, "Title" to "Summer menu", "Message" to "Salads"))))
        launchHome { activity ->
            val news = activity.findViewById<HomeNewsView>(R.id.home_news)
            // Waits until both news items are in the adapter.
            waitFor { news.adapter.count.takeIf { it == 2 } }
            news.performItemClick(null, 0, 0)
            assertEquals("Lentils", activity.shownText(R.id.message))
            // Returns to home so the next tap is made on the news list.
            activity.back()

            news.performItemClick(null, 1, 1)
            idle()
            // The referenced id 5 arrives as the Long argument STORE_ID.
            assertEquals(5L, (activity.currentFragment as StoreFragment).requireArguments().getLong("com.dranotro.android.STORE_ID"))
            activity.back()

            // Waits until the pager has laid out its first page, then taps it.
            waitFor { activity.findViewById<HomeSliderView>(R.id.home_slider).findViewById<ViewPager>(R.id.pager).getChildAt(0) }.performClick()
            assertEquals("Salads", activity.shownText(R.id.message))
        }
    }
}

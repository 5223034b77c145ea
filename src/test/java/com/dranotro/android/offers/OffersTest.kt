package com.dranotro.android.offers

import com.dranotro.android.StandIns
import com.dranotro.android.launchHome
import com.dranotro.android.rowTexts
import com.dranotro.android.rows
import com.dranotro.android.waitFor
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OffersTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun myPointsListsTheLevelsWithPointsAndOpensOne() {
        // Of these three, only Coffee card is expected in the list: the hidden card and the card
        // with zero points are both left out.
        standIns.server.addAccount("ann@example.org", "secret12").volatiles += listOf(
            mapOf("_id" to 11, "name" to "Coffee card", "b_collected_points" to 4),
            mapOf("_id" to 12, "name" to "Hidden card", "o_hidden" to 1, "b_collected_points" to 2),
            mapOf("_id" to 13, "name" to "Soup coupon", "b_collected_points" to 0)
        )
        standIns.context.backend.performLogin("ann@example.org", "secret12", null)
        launchHome { activity ->
            activity.openFragment(MyPointsFragment::class)
            val list = activity.rows()
            assertEquals(listOf(listOf("Coffee card", "4 points")), rowTexts(list))
            list.performItemClick(null, 0, 0)
            // The click is done once OfferFragment's title equals the clicked card's name.
            waitFor { (activity.currentFragment as? OfferFragment)?.title?.takeIf { it == "Coffee card" } }

            // Opened directly by its id, the zero-point coupon still shows, with 0 points.
            activity.openFragment(OfferFragment::class) { putLong("com.dranotro.android.COUPON_ID", 13) }
            assertEquals(listOf(listOf("Soup coupon", "0 points")), rowTexts(activity.rows()))
        }
    }
}

/*
 * Calls jumpToReference on NewsItems built by item and checks where each type leads. Types 1 to 4,
 * 6 and 7 open a screen, with the referenced ids as arguments where a key is checked. Type 0 links
 * and type 5 registrations start a VIEW intent, and a registration that is not a web address
 * starts none. Menu card 4 is written to the localized Firestore data first, matching the
 * referenced id.
 */
package io.dranotro.content

import android.content.Intent
import com.dranotro.android.StandIns
import com.dranotro.android.idle
import com.dranotro.android.launchHome
import com.dranotro.android.offers.OfferFragment
import com.dranotro.android.stores.StoreFragment
import com.dranotro.android.stores.SurveysFragment
import com.dranotro.android.utils.backend.content.ContentItem
import com.dranotro.android.utils.backend.content.NewsItem
import io.dranotro.account.EditFragment
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.menu.MenuFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentsTest {
    @get:Rule
    val standIns = StandIns()

    /**
     * Every item refers to id 4 with custom id 8, so the expected arguments are the same for each
     * type.
     */
    private fun item(type: Int, init: NewsItem.() -> Unit = {}) = NewsItem().apply { Type = type; ReferencedItemId = 4; CustomReferencedItemId = 8; init() }

    @Test
    fun eachTypeJumpsToItsScreenOrPage() {
        FirebaseUtils.localized(standIns.context).collection("Menus").document("4").set(mapOf("MenuCardId" to 4, "Name" to "Canteen", "StoreId" to 5))
        launchHome { activity ->
            listOf(
                Triple(1, StoreFragment::class, "STORE_ID"), Triple(2, OfferFragment::class, "COUPON_ID"), Triple(3, OfferFragment::class, "BONUS_LEVEL_ID"),
                Triple(4, SurveysFragment::class, "SURVEY_ID"), Triple(6, EditFragment::class, null), Triple(7, MenuFragment::class, null)
            ).forEach { (type, screen, key) ->
                item(type) { MenuCardLinkText = "Lunch" }.jumpToReference(activity)
                idle()
                assertEquals(screen, activity.currentFragment!!::class)
                val arguments = activity.currentFragment!!.arguments
                // A keyed screen gets 4 under its key: for type 1, for example,
                // com.dranotro.android.STORE_ID holds 4. Types 6 and 7 have no key checked.
                key?.let { assertEquals(4L, arguments!!.getLong("com.dranotro.android.$it")) }
                // The offer screens, types 2 and 3, also get the custom id 8 under CUSTOM_ID.
                if (screen == OfferFragment::class) assertEquals(8L, arguments!!.getLong("com.dranotro.android.CUSTOM_ID"))
            }
            // The loop ends on type 7's menu screen, whose title is the item's MenuCardLinkText.
            assertEquals("Lunch", activity.currentFragment!!.requireArguments().getString("com.dranotro.android.TITLE"))

            // a link and an event's registration (with the user) open in the browser; a registration that is no web address opens nothing
            shadowOf(activity).clearNextStartedActivities()
            item(0) { GeneralNewsDetails = ContentItem.GeneralNewsDetails().apply { linkUrl = "https://example.org/news" } }.jumpToReference(activity)
            assertEquals("https://example.org/news", shadowOf(activity).nextStartedActivity.dataString)
            item(5) { EventDetails = ContentItem.EventDetails().apply { registrationUrl = "https://example.org/event?x=1" } }.jumpToReference(activity)
            // A userId parameter is appended after the existing query with &; it is 0 in this
            // test, where no one logs in.
            assertEquals("https://example.org/event?x=1&userId=0", shadowOf(activity).nextStartedActivity.dataString)
            item(5) { EventDetails = ContentItem.EventDetails().apply { registrationUrl = "mailto:a@example.org" } }.jumpToReference(activity)
            // A mailto registration starts no VIEW intent.
            assertEquals(null, shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW })
        }
    }
}

/*
 * Opens ContentFragment for news ids the way a push message does. It checks where each news comes
 * from: the server's feed, its kept row in the news table, a Firestore document named in the
 * arguments, or a single request to the server. It also checks that each news shown is reported
 * once as opened and that an unknown news shows the error view. The second test checks that
 * reference buttons work from saved copies after the server has dropped its news.
 */
package io.dranotro.content

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.StandIns
import com.dranotro.android.back
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.launchHome
import com.dranotro.android.shownText
import com.dranotro.android.stores.SurveysFragment
import com.dranotro.android.waitFor
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.common.openFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentFragmentTest {
    @get:Rule
    val standIns = StandIns()

    /** Opens the news as a push message does, and gives its title and message as shown. */
    private fun SplashActivity.showNews(newsId: Long, arguments: Bundle.() -> Unit = {}): String {
        // Extra arguments are applied after the news id, so a caller can add the Firestore
        // collection and document ids.
        openFragment(ContentFragment::class) { putLong("com.dranotro.android.NEWS_ID", newsId); arguments() }
        // Reads the title and message as shown, then goes back so that the next opening starts
        // from the same screen.
        return "${shownText(R.id.title)}: ${shownText(R.id.message)}".also { back() }
    }

    @Test
    fun newsComesFromTheFeedItsRowFirestoreOrAloneAndIsMarkedOpened() {
        // The feed holds news 5 and 3, while news 9 exists only in the Firestore document
        // Pushes/n9.
        standIns.server.news += listOf(mapOf("NewsId" to 5, "Title" to "Feed news", "Message" to "Soup"), mapOf("NewsId" to 3, "Title" to "Older news", "Message" to "Salad"))
        FirebaseFirestore.getInstance().document("Pushes/n9").set(mapOf("NewsId" to 9, "Title" to "Pushed news", "Message" to "Pasta"))
        launchHome { activity ->
            assertEquals("Feed news: Soup", activity.showNews(5))
            // the feed's news were all kept: the older one is shown from its row, without the backend
            standIns.server.news.clear()
            assertEquals("Older news: Salad", activity.showNews(3))
            // News 9 is read from the Firestore document named in the arguments, not from the
            // server.
            assertEquals("Pushed news: Pasta", activity.showNews(9) {
                putString("io.dranotro.FIRESTORE_COLLECTION_ID", "Pushes")
                putString("io.dranotro.FIRESTORE_DOCUMENT_ID", "n9")
            })
            // older than the newest kept news, so not in the feed: asked for alone
            standIns.server.news += mapOf("NewsId" to 7, "Title" to "Single news", "Message" to "Rice")
            assertEquals("Single news: Rice", activity.showNews(7))
            // Four news rows, one for each news shown so far: 5, 3, 9 and 7.
            assertEquals(4, DatabaseHelper.getCount(activity, "news"))
            // a news that the backend does not know: the error shows
            activity.openFragment(ContentFragment::class) { putLong("com.dranotro.android.NEWS_ID", 99) }
            // News 99 is on neither the server nor in Firestore, so the error view must become
            // visible.
            waitFor { activity.currentFragment?.view?.findViewById<View>(R.id.error_stub)?.takeIf { it.isVisible } }
            // The opened-news reports arrive over time, so the test waits until four have been
            // received: one each for 5, 3, 9 and 7, and none for 99.
            val opened = waitFor { standIns.server.received["openedNews"]?.takeIf { it.size == 4 } }
            // Each report holds the id as a string and a null second value; comparing as a set
            // ignores their order.
            assertEquals(setOf(listOf("5", null), listOf("3", null), listOf("9", null), listOf("7", null)), opened.toSet())
        }
    }

    @Test
    fun aNewsReopenedFromItsSavedCopyKeepsItsButton() {
        // Four news of types 0, 4, 5 and 7, each with the details its reference button uses: a
        // link, a survey name, a registration address and a menu card text.
        standIns.server.news += listOf(
            mapOf("NewsId" to 1, "Type" to 0, "Title" to "Link", "Message" to "More", "GeneralNewsDetails" to mapOf("linkUrl" to "https://example.org/")),
            mapOf("NewsId" to 2, "Type" to 4, "Title" to "Survey", "Message" to "More", "ReferencedItemId" to 8, "SurveyDetails" to mapOf("name" to "Lunch survey")),
            mapOf("NewsId" to 3, "Type" to 5, "Title" to "Event", "Message" to "More", "EventDetails" to mapOf("registrationUrl" to "https://example.org/event")),
            mapOf("NewsId" to 4, "Type" to 7, "Title" to "Menu", "Message" to "More", "ReferencedItemId" to 7, "MenuCardLinkText" to "Today's menu"),
        )
        launchHome { activity ->
            /** The reference button of the news, once it is shown. */
            fun button(newsId: Long): TextView {
                activity.openFragment(ContentFragment::class) { putLong("com.dranotro.android.NEWS_ID", newsId) }
                // Waits until the current ContentFragment is the one for this id, not a screen
                // left from an earlier opening.
                val news = waitFor { (activity.currentFragment as? ContentFragment)?.takeIf { it.requireArguments().getLong("com.dranotro.android.NEWS_ID") == newsId } }
                // A non-empty title means the news has been loaded.
                waitFor { news.view?.findViewById<TextView>(R.id.title)?.text?.takeIf { it.isNotEmpty() } }
                return news.requireView().findViewById(R.id.reference)
            }
            // the first opening keeps the feed's news; from then on they are shown from their saved copies
            button(1)
            // From here on the server has no news, so each of news 1 to 4 must come from its saved
            // copy.
            standIns.server.news.clear()
            assertTrue(button(1).isShown)
            assertTrue(button(3).isShown)
            // The menu news labels its button with its MenuCardLinkText.
            assertEquals("Today's menu", button(4).text)
            button(2).performClick()
            // The survey button opens SurveysFragment, titled with the survey's name.
            assertEquals("Lunch survey", waitFor { activity.currentFragment as? SurveysFragment }.requireArguments().getString("com.dranotro.android.TITLE"))
        }
    }
}

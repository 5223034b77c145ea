/*
 * Logs an account in, writes two messages into the consumer profile's Chats/c1/Messages in
 * Firestore, and opens ChatMessageFragment for that chat. It then checks the on-screen positions
 * to confirm that the messages run by Timestamp and not by document id. It also checks that a
 * rating's comment appears in quotes and that a message written while the screen is open appears
 * without reopening it.
 */
package io.dranotro.chat

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.dranotro.android.StandIns
import com.dranotro.android.launchHome
import com.google.firebase.Timestamp
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirebaseUtils
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatMessageTest {
    @get:Rule
    val standIns = StandIns()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theChatShowsItsMessagesAndFeedbackLive() {
        standIns.server.addAccount("ann@example.org", "secret12")
        standIns.context.backend.performLogin("ann@example.org", "secret12", null)
        val messages = FirebaseUtils.consumerProfile(standIns.context).collection("Chats").document("c1").collection("Messages")
        // Document b is written first and has the later timestamp (20 against 10), so only
        // ordering by timestamp puts it below a.
        messages.document("b").set(mapOf("Timestamp" to Timestamp(20, 0), "Product" to "Lentil soup", "Rating" to 4, "Comment" to "Too salty"))
        messages.document("a").set(mapOf("Timestamp" to Timestamp(10, 0), "Text" to "How was lunch?"))
        // as a push message of a chat opens it
        launchHome { activity ->
            activity.openFragment(ChatMessageFragment::class) {
                putString("com.dranotro.android.TITLE", "Canteen")
                putString("io.dranotro.chat.DOCUMENT_ID", "c1")
            }
        }
        // oldest first
        fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
        assertTrue(top("How was lunch?") < top("Lentil soup"))
        // The feedback comment is shown wrapped in quotation marks.
        compose.onNodeWithText("\"Too salty\"").assertExists()
        // Written after the screen is already open, so it can only appear through a live update.
        messages.document("c").set(mapOf("Timestamp" to Timestamp(30, 0), "Text" to "Sorry, we will tell the kitchen."))
        compose.onNodeWithText("Sorry, we will tell the kitchen.").assertExists()
    }
}

/*
 * Checks how SplashActivity and FcmService react to push message data. When the app is opened from
 * a notification, the data arrive as launch intent extras and OpId picks the screen. When a
 * message is received while the app is open, it is first shown in a dialog whose positive button
 * opens the same screen. The backend rule serves news 3, which both cases open.
 */
package io.dranotro.firebase.fcm

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.SplashActivity
import com.dranotro.android.qnipser.RedemptionActivity
import com.google.firebase.messaging.RemoteMessage
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.preferences
import io.dranotro.content.ContentFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val backend = StandInBackend { context }

    /**
     * The dialog shown most recently, cast to AlertDialog; each test reads it right after the
     * action that opens it.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Idles the main looper so the pending fragment transaction has run, then reads the news id
     * handed to the ContentFragment that is shown.
     */
    private fun SplashActivity.newsShown() =
        shadowOf(Looper.getMainLooper()).idle().let { (currentFragment as ContentFragment).requireArguments().getLong("com.dranotro.android.NEWS_ID") }

    @Before
    fun start() {
        // Done before any activity is launched, so SplashActivity starts with onboarding marked
        // done and the notification permission granted.
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        backend.server.news += mapOf("NewsId" to 3, "Title" to "Opening", "Message" to "We open today")
    }

    /** The app opened from a notification: the message's data are the launch intent's extras. */
    private fun openedFromPush(vararg data: Pair<String, String>, check: (SplashActivity) -> Unit) =
        ActivityScenario.launch<SplashActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.putExtras(bundleOf(*data)))
            .onActivity(check)

    @Test
    fun aNotificationOpensTheScreenOfItsMessage() {
        // OpId 4 with a qr value starts RedemptionActivity for a result with request code 3, and
        // the URL it passes ends in that qr value.
        openedFromPush("OpId" to "4", "qr" to "abc") {
            val started = shadowOf(it).nextStartedActivityForResult
            assertEquals(RedemptionActivity::class.java.name to 3, started.intent.component!!.className to started.requestCode)
            assertEquals("http://redeem.example/tt/abc", started.intent.getStringExtra("com.dranotro.android.URL"))
        }
        openedFromPush("OpId" to "6", "NewsId" to "3") { assertEquals(3L, it.newsShown()) }
        // OpId 7 carries a Header and a Message instead of a target, and the Message is what the
        // dialog shows.
        openedFromPush("OpId" to "7", "Header" to "Closed", "Message" to "Closed on Monday") {
            assertEquals("Closed on Monday", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
    }

    @Test
    fun aMessageWhileTheAppRunsAsksFirstThenOpensItsScreen() {
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            val data = bundleOf("OpId" to "6", "NewsId" to "3", "gcm.n.e" to "1", "gcm.notification.body" to "Opening")
            Robolectric.setupService(FcmService::class.java).onMessageReceived(RemoteMessage(data))
            assertEquals("Opening", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertEquals(3L, activity.newsShown())
        }
    }
}

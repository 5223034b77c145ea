package com.dranotro.android

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.stores.RowsFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.preferences
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/** The backend stand-in ([server]) for a test; Firestore's data and the sign-in are dropped after it. */
class StandIns : ExternalResource() {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    private val backend = StandInBackend { context }
    val server get() = backend.server

    override fun apply(base: Statement, description: Description): Statement = backend.apply(super.apply(base, description), description)

    override fun after() {
        FirebaseFirestore.getInstance().terminate()
        FirebaseAuth.getInstance().signOut()
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [value] gives something (work started on other threads posts back to it). */
fun <T : Any> waitFor(value: () -> T?): T {
    repeat(500) {
        idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("nothing arrived")
}

/** Starts the app from its launcher (at the screen [start], as a shortcut does) as a returning user, and runs [block] on it. */
fun launchHome(start: String? = null, block: (SplashActivity) -> Unit): ActivityScenario<SplashActivity> {
    val context = ApplicationProvider.getApplicationContext<Context>()
    context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.putExtra("com.dranotro.android.START_FRAGMENT", start)
    return ActivityScenario.launch<SplashActivity>(launch).onActivity(block)
}

/** The text that the current screen shows in its view [id], once there is one. */
fun SplashActivity.shownText(id: Int) = waitFor { currentFragment?.view?.findViewById<TextView>(id)?.text?.toString()?.takeIf { it.isNotEmpty() } }

/** The list of the current rows screen, once it has rows. */
fun SplashActivity.rows(): ListView = waitFor { ((currentFragment as? RowsFragment)?.view as ViewGroup?)?.getChildAt(0) as ListView? }
    .also { list -> waitFor<Any> { list.adapter?.takeIf { it.count > 0 } } }

/** The title and subtitle of each row of [list]. */
@Suppress("UNCHECKED_CAST")
fun rowTexts(list: ListView) = List(list.adapter.count) { (list.adapter.getItem(it) as Map<String, String?>).values.toList() }

fun SplashActivity.back() {
    onBackPressedDispatcher.onBackPressed()
    idle()
}

package io.dranotro.account

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.backend
import io.dranotro.common.launchIntent
import io.dranotro.common.preferences
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app as the account tests run it: the backend stand-in, SplashActivity launched past
 * onboarding, waiting for the work of other threads; the activity, Firestore and the sign-in
 * dropped after.
 */
class AccountApp : ExternalResource() {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val backend = StandInBackend { context }
    lateinit var activity: SplashActivity
    private var scenario: ActivityScenario<SplashActivity>? = null

    override fun apply(base: Statement, description: Description): Statement =
        backend.apply(super.apply(base, description), description)

    override fun after() {
        scenario?.close()
        FirebaseFirestore.getInstance().terminate()
        FirebaseAuth.getInstance().signOut()
    }

    /** Ann's account, logged in. */
    fun login(properties: Map<String, List<String>> = emptyMap()) =
        backend.server.addAccount("ann@example.org", "secret12", properties = properties)
            .also { context.backend.performLogin("ann@example.org", "secret12", null) }

    fun launch(intent: Intent = context.launchIntent) {
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        scenario = ActivityScenario.launch<SplashActivity>(intent).onActivity { activity = it }
    }

    fun drawer(item: Int) = activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(item, 0)

    inline fun <reified T : Fragment> screen(): T = waitFor { activity.currentFragment as? T }

    fun string(id: Int, vararg args: Any): String = context.getString(id, *args)

    /** Runs the main looper until [value] gives something (work on other threads posts back to it). */
    fun <T : Any> waitFor(value: () -> T?): T = com.dranotro.android.waitFor(value)

    fun toast(id: Int, vararg args: Any) =
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == string(id, *args) } }

    private val dialog get() = ShadowDialog.getLatestDialog() as? AlertDialog

    /** The message of the dialog shown last, once it has one (a progress dialog has none). */
    fun dialogMessage(): String =
        waitFor { dialog?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.ifEmpty { null } }
            .also { dialog!!.dismiss() }

    fun confirm() = dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

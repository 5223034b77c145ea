/*
 * Drives the logged-out Account screen, reached through the drawer, with Robolectric and the
 * Compose test rule. It covers three flows: registration by mail after a referral link, a
 * cancelled Google sign-in, and single sign-on through a provider's page. Each test first seeds
 * app.backend.server with account properties, accounts or sign-on descriptors, then opens the
 * screen through openAccount. It then checks the screen reached, the toasts shown, the login state
 * and what the server received. The app rule has the lower order, so it wraps the compose rule.
 */
package io.dranotro.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dranotro.android.R
import io.dranotro.api.sso.StandInSignInActivity
import io.dranotro.common.backend
import io.dranotro.common.launchIntent
import io.dranotro.common.preferences
import io.dranotro.home.BaseHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drawer's Account entry while logged out: registration by mail, single sign-on. */
// tall enough that the single sign-on button below the others is on the screen
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class RegisterFragmentTest {
    /**
     * Order 0 makes this the outer rule: its setup runs before the compose rule starts, and its
     * teardown runs after the compose rule ends.
     */
    @get:Rule(order = 0)
    val app = AccountApp()

    /**
     * An empty compose rule launches no activity of its own; it finds the Compose content of
     * whatever activity app.launch starts.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Each test enters here: launch with the given intent (the app's launch intent by default),
     * pick the Account item in the drawer, then take RegisterFragment as the current screen.
     */
    private fun openAccount(intent: Intent = app.context.launchIntent) {
        app.launch(intent)
        app.drawer(R.id.drawer_item_account)
        app.screen<RegisterFragment>()
    }

    @Test
    fun registrationByMailAfterAReferralLinkChecksTheFormAndLogsIn() {
        // Seeds one account property named Diet, so the form gets an input for it; the test later
        // fills that input and expects the value stored under Diet.
        app.backend.server.accountProperties += mapOf("Id" to "Diet", "Type" to 0, "Name" to "Diet")
        // A VIEW intent for a club link with the code FRIEND7, bound to this app's package so it
        // resolves to the app itself and not to another handler.
        openAccount(Intent(Intent.ACTION_VIEW, Uri.parse("dranotro://club/FRIEND7")).setPackage(app.context.packageName))
        // The mail option is a Compose button, found by its label text.
        compose.onNodeWithText(app.string(R.string.account_register_email_button)).performClick()
        // filled once the properties are loaded
        val form = app.waitFor { app.screen<RegisterFormFragment>().view?.takeIf { it.findViewById<View>(R.id.register_now).hasOnClickListeners() } }
        fun edit(id: Int) = form.findViewById<EditText>(id)
        // The referral link was taken up before the form opened, so the referral status reads as
        // active.
        assertEquals(app.string(R.string.referral_active), form.findViewById<TextView>(R.id.referral_status).text)
        val registerNow = form.findViewById<View>(R.id.register_now)
        // An empty form is refused, and the toast asks for the first name.
        registerNow.performClick()
        app.toast(R.string.enter_first_name)
        edit(R.id.first_name).setText("Bob")
        edit(R.id.surname).setText("Baker")
        edit(R.id.username).setText("bob@example.org")
        edit(R.id.password).setText("longenough")
        // With names, mail and password filled, the form is still refused until the legal terms
        // are accepted.
        registerNow.performClick()
        app.toast(R.string.accept_legal)

        // Opening the complete-profile section shows the property inputs; its first child is the
        // Diet input seeded above.
        form.findViewById<View>(R.id.complete_profile).performClick()
        (form.findViewById<ViewGroup>(R.id.inputs).getChildAt(0) as AccountPropertyView).editText!!.setText("vegan")
        form.findViewById<CheckBox>(R.id.legal_accept).isChecked = true
        // The third submission, with the box ticked, registers and logs in, and leads to the home
        // screen with a success toast naming the mail.
        registerNow.performClick()
        app.screen<BaseHomeFragment>()
        app.toast(R.string.register_successful, "bob@example.org")
        assertTrue(app.context.backend.isLoggedIn)
        // single() also fails unless exactly one account was created.
        val account = app.backend.server.accounts.single()
        assertEquals("longenough", account.password)
        // Each property value is held as a list of strings. Gender is 0 although the test never
        // set it, and the names and the typed diet appear next to it.
        assertEquals(mapOf("Gender" to listOf("0"), "FirstName" to listOf("Bob"), "Surname" to listOf("Baker"), "Diet" to listOf("vegan")), account.properties)
        // The referral reaches the server once, as the code paired with the new account's id.
        assertEquals(listOf(listOf("FRIEND7", account.userId)), app.backend.server.received["referrals"])
        // No club referrer is left in the preferences after the registration.
        assertFalse(app.context.preferences.contains("com.dranotro.android.CLUB_REFERRER"))
    }

    @Test
    fun aCancelledGoogleSignInLeavesTheUserOnTheScreen() {
        openAccount()
        // Tapping Google starts an activity for a result; the test answers that request with
        // RESULT_CANCELED and no data.
        compose.onNodeWithText(app.string(R.string.account_account_google)).performClick()
        val request = app.waitFor { shadowOf(app.activity).nextStartedActivityForResult }
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // The user stays on the register screen and is not logged in.
        app.screen<RegisterFragment>()
        assertFalse(app.context.backend.isLoggedIn)
    }

    @Test
    fun singleSignOnLogsInThroughTheProvidersPage() {
        // An account with a null password, for the single sign-on to log into.
        app.backend.server.addAccount("cam@example.org", null)
        // One sign-on descriptor; its ButtonText becomes the label of a button on the Account
        // screen.
        app.backend.server.ssoDescriptors += mapOf("AuthorityUrl" to "https://id.example.org/auth", "ClientId" to "dranotro", "ButtonText" to "Campus")
        openAccount()
        // Waits until the descriptor is loaded and its button has been composed.
        app.waitFor { compose.onAllNodesWithText("Campus").fetchSemanticsNodes().firstOrNull() }
        // the provider's page, after home's permission request
        fun providersPage() = app.waitFor { shadowOf(app.activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == StandInSignInActivity::class.java.name } }
        // left with back, without an answer: the user stays
        compose.onNodeWithText("Campus").performClick()
        // First round: the provider's page is left with RESULT_CANCELED, so nothing logs in.
        shadowOf(app.activity).receiveResult(providersPage().intent, Activity.RESULT_CANCELED, null)
        app.screen<RegisterFragment>()
        // Second round: StandInSignInActivity.signInNext is given the account mail before the page
        // opens.
        StandInSignInActivity.signInNext("cam@example.org")
        compose.onNodeWithText("Campus").performClick()
        val request = providersPage()
        // Builds and creates the provider's activity from the intent sent to it, then hands its
        // result code and result intent back to the app's activity as the answer to that request.
        val page = shadowOf(Robolectric.buildActivity(StandInSignInActivity::class.java, request.intent).create().get())
        shadowOf(app.activity).receiveResult(request.intent, page.resultCode, page.resultIntent)
        // A successful sign-on ends on the home screen with the login toast.
        app.screen<BaseHomeFragment>()
        app.toast(R.string.login_successful, "cam@example.org")
        assertTrue(app.context.backend.isLoggedIn)
    }
}

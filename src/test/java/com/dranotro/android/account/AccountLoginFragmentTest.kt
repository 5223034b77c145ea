package com.dranotro.android.account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.dranotro.android.R
import io.dranotro.account.AccountApp
import io.dranotro.account.CardScannerFragment
import io.dranotro.common.backend
import io.dranotro.common.launchIntent
import io.dranotro.common.openFragment
import io.dranotro.common.preferences
import io.dranotro.home.BaseHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountLoginFragmentTest {
    @get:Rule
    val app = AccountApp()

    @Test
    fun loginBeforeTheCardScannerChecksTheInputAndGoesOnToIt() {
        app.backend.server.addAccount("ann@example.org", "secret12")
        // as the profile's card row opens it (hidden while this build hides the balance): a shortcut's screen extras
        app.launch(app.context.launchIntent.putExtra("com.dranotro.android.START_FRAGMENT", AccountLoginFragment::class.java.name)
            .putExtra("com.dranotro.android.NEXT_FRAGMENT", CardScannerFragment::class.java.name))
        val view = app.screen<AccountLoginFragment>().requireView()
        // app.toast waits until the latest toast text equals this string, so the screen must show
        // this hint as it opens, before any input.
        app.toast(R.string.login_hint_card_link)
        val username = view.findViewById<EditText>(R.id.account_login_username)
        val password = view.findViewById<EditText>(R.id.account_login_password)
        val submit = view.findViewById<View>(R.id.account_login_email)
        // An address with no top-level domain is refused locally with the enter_valid_email error,
        // and no request is made.
        username.setText("ann@example")
        submit.performClick()
        assertEquals(app.string(R.string.enter_valid_email), username.error)
        username.setText("ann@example.org")
        submit.performClick()
        assertEquals(app.string(R.string.password_empty), password.error)

        password.setText("wrong")
        submit.performClick()
        // A wrong password passes the local checks, so the server refuses it and a dialog shows
        // the error. dialogMessage dismisses that dialog, which lets the next click go through.
        assertTrue(app.dialogMessage().contains("401"))
        password.setText("secret12")
        submit.performClick()
        // After a successful login the app goes on to the NEXT_FRAGMENT screen,
        // CardScannerFragment, rather than the home screen.
        app.screen<CardScannerFragment>()
        app.toast(R.string.login_successful, "ann@example.org")
        assertTrue(app.context.backend.isLoggedIn)
    }

    @Test
    fun registrationAfterAReferralLinkChecksTheInputAndHandsOnTheReferrer() {
        // A club deep link starts the app, and the app must keep club-7 until the registration
        // below sends it to the server.
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("dranotro://club/club-7")).setPackage(app.context.packageName))
        app.activity.openFragment(AccountLoginFragment::class)
        val view = app.screen<AccountLoginFragment>().requireView()
        val password = view.findViewById<EditText>(R.id.account_register_password)
        val submit = view.findViewById<View>(R.id.account_register_email)
        view.findViewById<EditText>(R.id.account_register_username).setText("bob@example.org")
        // Five characters break the password length rule, so the error is set on the password
        // field before any request is made.
        password.setText("short")
        submit.performClick()
        assertEquals(app.string(R.string.password_length), password.error)

        password.setText("longenough")
        submit.performClick()
        // A valid registration asks for confirmation first. confirm clicks the positive button of
        // the latest dialog.
        app.confirm()
        app.screen<BaseHomeFragment>()
        app.toast(R.string.register_successful, "bob@example.org")
        val account = app.backend.server.accounts.single()
        assertEquals("longenough", account.password)
        // The referral reaches the server as the club id paired with the new account's id, and
        // after that no stored CLUB_REFERRER may remain.
        assertEquals(listOf(listOf("club-7", account.userId)), app.backend.server.received["referrals"])
        assertNull(app.context.preferences.getString("com.dranotro.android.CLUB_REFERRER", null))
    }

    @Test
    fun forgotPasswordChecksTheAddressAsksThenHasTheMailSent() {
        app.backend.server.addAccount("ann@example.org", "secret12")
        app.launch()
        app.activity.openFragment(AccountLoginFragment::class)
        val view = app.screen<AccountLoginFragment>().requireView()
        val username = view.findViewById<EditText>(R.id.account_login_username)
        val forgot = view.findViewById<View>(R.id.account_login_forgot)
        // ann has no domain, so the forgot link also checks the address before it asks anything.
        username.setText("ann")
        forgot.performClick()
        assertEquals(app.string(R.string.enter_valid_email), username.error)
        username.setText("ann@example.org")
        forgot.performClick()
        app.confirm()
        app.toast(R.string.password_forgot_sent)
        // The reset goes to the server only after the confirm dialog is accepted, and the server
        // receives exactly one request, for this address.
        assertEquals(listOf("ann@example.org"), app.backend.server.received["passwordResets"])
    }
}

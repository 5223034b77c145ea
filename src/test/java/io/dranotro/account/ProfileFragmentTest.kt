package io.dranotro.account

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dranotro.android.R
import com.dranotro.android.informations.HelpFragment
import com.dranotro.android.offers.MyPointsFragment
import com.dranotro.android.stores.MyFavoritesFragment
import com.dranotro.android.utils.gms.vision.BarcodeCamera
import io.dranotro.common.backend
import io.dranotro.common.launchIntent
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.home.BaseHomeFragment
import io.dranotro.info.LegalFragment
import io.dranotro.menu.preorder.PreordersHistoryFragment
import io.dranotro.payment.standin.StandInSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile's rows and the account screens they open, logged in as ann. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    @get:Rule
    val app = AccountApp()

    /**
     * Only opens the profile. The test must already have logged in and launched the app.
     */
    private fun openProfile(): View {
        app.drawer(R.id.drawer_item_profile)
        return app.screen<ProfileFragment>().requireView()
    }

    @Test
    fun rowsOpenTheirScreensAndConfirmMailSendsTheMail() {
        // the profile changed since the login: the app's start loads it
        app.login().showSurveys2 = true
        app.launch()
        // The value is set after login, so waiting for the cached profile to show it proves the
        // app reloaded the profile at start.
        app.waitFor { app.context.backend.cachedMe?.ShowSurveys2?.takeIf { it } }
        // Each row is checked to be shown, clicked, and matched to the fragment it must open.
        mapOf(
            R.id.my_favorites to MyFavoritesFragment::class, R.id.my_points to MyPointsFragment::class,
            R.id.preorders to PreordersHistoryFragment::class,
            R.id.vytal to VytalFragment::class, R.id.help to HelpFragment::class, R.id.legal to LegalFragment::class
        ).forEach { (row, screen) ->
            openProfile().findViewById<View>(row).also { assertTrue(it.isShown) }.performClick()
            // Waiting for any fragment other than the profile skips the profile still on screen.
            // The class that appears must be the row's target.
            assertEquals(screen, app.waitFor { app.activity.currentFragment?.takeIf { it !is ProfileFragment } }::class)
        }
        // the profile last loaded shows its rows: the address is unconfirmed, surveys are on
        val profile = openProfile()
        // This row depends on ShowSurveys2 from the reloaded profile.
        assertTrue(profile.findViewById<View>(R.id.quality_management).isShown)
        profile.findViewById<View>(R.id.confirm_mail).also { assertTrue(it.isShown) }.performClick()
        val view = app.screen<ConfirmMailFragment>().requireView()
        // The message names the account's address.
        assertEquals(app.string(R.string.confirm_mail_message, "ann@example.org"), view.findViewById<TextView>(R.id.message).text)
        view.findViewById<View>(R.id.action).performClick()
        app.toast(R.string.confirm_mail_sent)
        assertEquals(listOf("ann@example.org"), app.backend.server.received["confirmationMails"])
    }

    @Test
    fun paymentListsTheProvidersWithSettingsAndOpensTheirPage() {
        app.login()
        app.launch()
        openProfile().findViewById<View>(R.id.payment).performClick()
        // The first child of the provider list is the one provider, labelled with fab_bluecode.
        val provider = app.screen<PaymentSettingsFragment>().requireView().findViewById<ViewGroup>(R.id.payment_provider).getChildAt(0) as TextView
        assertEquals(app.string(R.string.fab_bluecode), provider.text)
        provider.performClick()
        assertEquals(StandInSettingsActivity::class.java.name, shadowOf(app.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cardLinkReadsTheCardThroughTheCamera() {
        val account = app.login()
        // the profile's row is hidden while this build hides the balance (Setup.getBalanceState): a shortcut's screen extra opens it
        app.launch(app.context.launchIntent.putExtra("com.dranotro.android.START_FRAGMENT", CardScannerFragment::class.java.name))
        app.screen<CardScannerFragment>()
        // The camera must be open before decode feeds it a code.
        app.waitFor { BarcodeCamera.isOpen().takeIf { it } }
        // This code is refused with card_invalid and the screen stays. The eight-digit code below
        // is linked and leads to the home screen.
        BarcodeCamera.decode("12")
        app.toast(R.string.card_invalid)
        BarcodeCamera.decode("12345678")
        app.screen<BaseHomeFragment>()
        app.toast(R.string.card_linked)
        assertEquals(listOf("12345678"), account.cards)
    }

    @Test
    fun editProfileShowsAndSavesTheProperties() {
        app.backend.server.accountProperties += mapOf("Id" to "Diet", "Type" to 0, "Name" to "Diet")
        val account = app.login(mapOf("FirstName" to listOf("Ann"), "Diet" to listOf("none")))
        app.launch()
        app.activity.openFragment(EditFragment::class)
        // Waits for three inputs: FirstName, Surname and Diet, the order the destructuring below
        // relies on.
        val inputs = app.waitFor { app.screen<EditFragment>().view?.findViewById<ViewGroup>(R.id.inputs)?.takeIf { it.childCount == 3 } }
        val (first, _, diet) = List(3) { (inputs.getChildAt(it) as AccountPropertyView).editText!! }
        assertEquals("Ann", first.text.toString())
        assertEquals("none", diet.text.toString())
        first.setText("Anna")
        diet.setText("vegan")
        app.screen<EditFragment>().requireView().findViewById<View>(R.id.action).performClick()
        app.toast(R.string.account_saved)
        // Surname was left blank and is saved as an empty list.
        assertEquals(mapOf("FirstName" to listOf("Anna"), "Surname" to emptyList(), "Diet" to listOf("vegan")), account.properties)
    }

    @Test
    fun vytalLinksTheAccountThenShowsItsQrCode() {
        val account = app.login()
        app.launch()
        openProfile().findViewById<View>(R.id.vytal).performClick()
        val view = app.screen<VytalFragment>().requireView()
        // The link button shows only once the screen has loaded the account state.
        app.waitFor { view.findViewById<View>(R.id.link_button).takeIf { it.isShown } }.performClick()
        val link = app.waitFor { shadowOf(app.activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        // The view link carries the user id as its token query parameter.
        assertEquals("${account.userId}", link.data!!.getQueryParameter("token"))
        // Writing the QR content to the Firestore consumer profile is what makes the screen show
        // the QR code.
        FirebaseUtils.consumerProfile(app.context).update(mapOf("VytalQrCodeContent" to "vytal-${account.userId}"))
        app.waitFor { view.findViewById<View>(R.id.qr_code).takeIf { it.isShown } }
    }
}

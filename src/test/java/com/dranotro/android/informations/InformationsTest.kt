package com.dranotro.android.informations

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.dranotro.android.R
import io.dranotro.account.AccountApp
import io.dranotro.account.ProfileFragment
import io.dranotro.api.BackendStandIn
import io.dranotro.common.openFragment
import io.dranotro.content.ContentFragment
import io.dranotro.firebase.FirebaseUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InformationsTest {
    @get:Rule
    val app = AccountApp()

    @Test
    fun pinFromTheProfilesUnlockRowUnlocksTheStore() {
        app.backend.server.stores += BackendStandIn.Store(5, unlockPin = "4711")
        val account = app.login()
        app.launch()
        app.drawer(R.id.drawer_item_profile)
        app.screen<ProfileFragment>().requireView().findViewById<View>(R.id.unlock_store).performClick()
        // the modes: QR code, PIN, code
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Index 1 of the mode list opens PinFragment.
        val view = app.screen<PinFragment>().requireView()
        (view.findViewById<ViewGroup>(R.id.inputs).getChildAt(0) as EditText).setText("4711")
        view.findViewById<View>(R.id.action).performClick()
        app.screen<ProfileFragment>()
        app.toast(R.string.store_unlocked)
        // After the correct PIN the app goes back to the profile, and the server holds store 5 as
        // unlocked for this account.
        assertEquals(setOf(5L), account.unlockedStoreIds)
    }

    @Test
    fun helpListsTheHelpContentAndOpensIt() {
        // The help list is read from the localized GlobalTagContentItemIds collection. The
        // document carries the help function filter and one content item.
        FirebaseUtils.localized(app.context).collection("GlobalTagContentItemIds").document("help")
            .set(mapOf("FunctionFilters" to listOf("help"), "ContentItems" to listOf(mapOf("ContentId" to 1, "Title" to "Opening hours"))))
        app.launch()
        app.activity.openFragment(HelpFragment::class)
        // The Firestore data arrives asynchronously, so the list is waited for until its adapter
        // holds the one item.
        val list = app.waitFor { app.screen<HelpFragment>().view?.findViewById<ListView>(R.id.content)?.takeIf { it.adapter?.count == 1 } }
        assertEquals("Opening hours", list.adapter.getItem(0))
        list.performItemClick(null, 0, 0)
        app.screen<ContentFragment>()
    }
}

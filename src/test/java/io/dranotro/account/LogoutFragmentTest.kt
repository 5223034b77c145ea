package io.dranotro.account

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dranotro.android.R
import io.dranotro.common.backend
import io.dranotro.home.BaseHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's Account entry while logged in: log out, change the password, delete the account. */
@RunWith(RobolectricTestRunner::class)
class LogoutFragmentTest {
    @get:Rule
    val app = AccountApp()

    /**
     * Login happens before launch, so the app starts already logged in and the drawer opens
     * LogoutFragment.
     */
    private fun openAccount(): View {
        app.login()
        app.launch()
        app.drawer(R.id.drawer_item_account)
        return app.screen<LogoutFragment>().requireView()
    }

    @Test
    fun logoutShowsTheUserAndLogsOut() {
        val view = openAccount()
        assertEquals("ann@example.org", view.findViewById<TextView>(R.id.username).text)
        view.findViewById<View>(R.id.logout).performClick()
        app.screen<BaseHomeFragment>()
        app.toast(R.string.logout_successful)
        assertFalse(app.context.backend.isLoggedIn)
    }

    @Test
    fun changePasswordChecksTheNewPasswordAndTheOldOne() {
        openAccount().findViewById<View>(R.id.change_password).performClick()
        val form = app.screen<ChangePasswordFragment>().requireView()
        // The first two inputs are the old and the new password, in that order.
        val (old, new) = List(2) { form.findViewById<ViewGroup>(R.id.inputs).getChildAt(it) as EditText }
        val action = form.findViewById<View>(R.id.action)
        // A new password that is too short is stopped locally with the length error.
        new.setText("short")
        action.performClick()
        assertEquals(app.string(R.string.password_length), new.error)

        old.setText("wrong")
        new.setText("newsecret")
        action.performClick()
        // A wrong old password is refused by the server, and dialogMessage dismisses the dialog
        // before the next try.
        assertTrue(app.dialogMessage().contains("403"))
        old.setText("secret12")
        action.performClick()
        app.screen<LogoutFragment>()
        app.toast(R.string.password_changed)
        assertEquals("newsecret", app.backend.server.accounts.single().password)
    }

    @Test
    fun deleteAccountAsksThenDeletesAndLogsOut() {
        openAccount().findViewById<View>(R.id.delete_account).performClick()
        app.screen<DeleteFragment>().requireView().findViewById<View>(R.id.action).performClick()
        // Deleting asks for confirmation first. Only after it the account is removed and the user
        // is logged out.
        app.confirm()
        app.screen<BaseHomeFragment>()
        app.toast(R.string.account_deleted)
        assertFalse(app.context.backend.isLoggedIn)
        assertTrue(app.backend.server.accounts.isEmpty())
    }
}

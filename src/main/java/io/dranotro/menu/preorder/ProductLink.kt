package io.dranotro.menu.preorder

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import com.dranotro.android.Setup
import com.dranotro.android.utils.backend.content.Me
import io.dranotro.common.openFragment
import io.dranotro.model.menu.PreorderOptions

/**
 * What the e-paper link shows: its errors, and the login it needs where preordering requires a
 * registration.
 */
object ProductLink {
    fun toast(activity: Activity, @StringRes message: Int) = Toast.makeText(activity, message, Toast.LENGTH_LONG).show()

    /** The menu's preorder asks for a registration and nobody with a user name is logged in. */
    fun isLoginNeeded(me: Me?, preorder: PreorderOptions?) = preorder?.IsRegistrationRequired == true && me?.Username.isNullOrEmpty()

    fun presentLoginAlert(activity: FragmentActivity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.preorder_login_title)
            .setMessage(R.string.preorder_login_message)
            .setPositiveButton(R.string.ok) { _, _ -> activity.openFragment(Setup.LOGIN_FRAGMENT.name) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}

/*
 * The action button asks for confirmation in a dialog, and only its positive button calls delete.
 * The server request runs behind a BackgroundDialog, and onResult then clears the local session
 * and the back stack.
 */
package io.dranotro.account

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/** Deletes the account at the backend, after the user confirms, and logs out. */
class DeleteFragment : FormFragment(R.string.delete_account, R.string.delete_account) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same warning appears on the screen and again in the dialog, so deleting takes two
        // taps.
        message.setText(R.string.delete_account_really)
        action.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_account)
                .setMessage(R.string.delete_account_really)
                .setPositiveButton(R.string.yes) { _, _ -> delete() }
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }

    private fun delete() {
        object : BackgroundDialog<Unit>(requireContext()) {
            override fun loadInBackground() {
                mContext.backend.api.deleteAccount().unwrap()
            }

            override fun onResult(result: Unit) {
                // The local logout happens only in onResult, after the backend has answered, and
                // before the back stack is reset.
                mContext.backend.logout()
                Toast.makeText(mContext, R.string.account_deleted, Toast.LENGTH_LONG).show()
                resetBackstack()
            }
        }
    }
}

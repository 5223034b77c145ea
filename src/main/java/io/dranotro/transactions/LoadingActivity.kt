/*
 * Fetches one balance transaction by the id passed in the intent and hands it back to the caller.
 * loadInBackground calls the backend. On a network error or a recoverable API error it queues the
 * id under BALANCE_TRANSACTIONS and remembers the error. vetoContentInflate then either stores the
 * result in history and returns a result that opens ScansFragment, or shows an error dialog chosen
 * by the remembered exception. Back presses are ignored until loading has finished.
 */
package io.dranotro.transactions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AlertDialog
import com.dranotro.android.R
import com.dranotro.android.content.HistoryHelper
import com.dranotro.android.content.QueueHelper
import com.dranotro.android.utils.backend.ApiException
import com.dranotro.android.utils.backend.NetworkException
import com.dranotro.android.utils.backend.content.DranotroScan
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.worker.Worker

class LoadingActivity : io.dranotro.loading.LoadingActivity<DranotroScan>() {

    companion object {
        private const val BALANCE_TRANSACTION_ID =
            "io.dranotro.BALANCE_TRANSACTION_ID"
    }

    /**
     * Set only for errors that were queued; vetoContentInflate reads it to pick the dialog.
     */
    private var exception: Exception? = null
    private var pageFinished = false

    override val layoutResource: Int get() = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Until loading ends, back does nothing. Afterwards the callback removes
                    // itself and re-dispatches, so the next handler or the default back behaviour
                    // runs.
                    if (pageFinished) {
                        remove()
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        )
    }

    override fun loadInBackground(): DranotroScan? {
        // A missing extra gives id 0, which is still sent to the backend.
        val id = intent.getLongExtra(BALANCE_TRANSACTION_ID, 0)
        return try {
            backend.api.getBalanceTransactions(id).unwrap()
        } catch (ex: ApiException) {
            // A non-recoverable API error leaves exception null and is not queued, so
            // vetoContentInflate falls through to false.
            if (ex.isRecoverable) {
                exception = ex
                QueueHelper.insert(this, "BALANCE_TRANSACTIONS", null, id)
            }
            null
        } catch (ex: NetworkException) {
            exception = ex
            QueueHelper.insert(this, "BALANCE_TRANSACTIONS", null, id)
            null
        } finally {
            // Runs on success and on both caught errors, so back presses work from then on.
            pageFinished = true
        }
    }

    override fun vetoContentInflate(result: DranotroScan?): Boolean {
        if (result != null) {
            // The history row id is returned so the scans screen can highlight the new entry.
            val id = HistoryHelper.insert(this, result)
            Worker.async(this, "Me")

            val intent = Intent()
            intent.putExtra("com.dranotro.android.START_FRAGMENT", ScansFragment::class.java.name)
            intent.putExtra("io.dranotro.transactions.HIGHLIGHT_ID", id)
            setResult(RESULT_OK, intent)
            finish()
            return true
        }
        // Both error kinds show a non-cancelable dialog whose button finishes the activity.
        if (exception != null) {
            // Copied to a local so the is checks below can smart-cast, which the mutable property
            // cannot do.
            val ex = exception
            if (ex is NetworkException) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.scan_error_network_title)
                    .setMessage(R.string.scan_error_network_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { _, _ -> finish() }
                    .show()
                return true
            } else if (ex is ApiException && ex.isRecoverable) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.scan_error_not_ready_title)
                    .setMessage(R.string.scan_error_not_ready_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { _, _ -> finish() }
                    .show()
                return true
            }
        }
        // Reached when the result is null and no error was queued, as after a non-recoverable API
        // error.
        return false
    }

    override fun fillContentView(content: View, result: DranotroScan?) {
    }
}

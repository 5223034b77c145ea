package com.dranotro.android.utils

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import io.dranotro.common.getUserFriendlyMessage
import io.dranotro.log.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs [loadInBackground] as soon as it is created, behind a progress dialog that cannot be
 * cancelled, then hands the result to [onResult] or shows why it failed.
 */
abstract class BackgroundDialog<T>(protected val mContext: Context) {

    init {
        val progress = AlertDialog.Builder(mContext)
            .setView(ProgressBar(mContext))
            .setCancelable(false)
            .show()
        // Dispatchers.Main (not immediate) starts the work after the subclass is constructed.
        CoroutineScope(Dispatchers.Main).launch {
            val result = runCatching { withContext(Dispatchers.IO) { loadInBackground() } }
            progress.dismiss()
            result.onSuccess { onResult(it) }.onFailure {
                L.e("Background work failed", it)
                AlertDialog.Builder(mContext)
                    .setMessage(it.getUserFriendlyMessage(mContext.resources))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    abstract fun loadInBackground(): T

    abstract fun onResult(result: T)
}

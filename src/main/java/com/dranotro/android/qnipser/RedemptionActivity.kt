package com.dranotro.android.qnipser

import android.content.Intent
import android.view.View
import com.dranotro.android.R
import com.dranotro.android.content.HistoryHelper
import com.dranotro.android.history.HistoryFragment
import com.dranotro.android.utils.backend.content.DranotroScan
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.loading.LoadingActivity
import io.dranotro.transactions.ScansFragment

/**
 * Redeems a code that was scanned or came with a push (extra URL) at the backend, which records
 * the visit, purchase or redemption it stands for; the entry goes into the history, and the result
 * asks for the history with the new row highlighted. With a history row (DRANOTRO_SCAN_ID)
 * instead, shows that redemption.
 */
class RedemptionActivity : LoadingActivity<DranotroScan?>() {

    override val layoutResource get() = R.layout.scan_details

    override fun loadInBackground(): DranotroScan? =
        intent.getStringExtra("com.dranotro.android.URL")?.let { backend.api.postScan(mapOf("Url" to it)).unwrap() }

    override fun vetoContentInflate(result: DranotroScan?): Boolean {
        if (result == null) return false
        val id = HistoryHelper.insert(this, result)
        setResult(RESULT_OK, Intent()
            .putExtra("com.dranotro.android.START_FRAGMENT", ScansFragment::class.java.name)
            .putExtra("io.dranotro.transactions.HIGHLIGHT_ID", id))
        finish()
        return true
    }

    override fun fillContentView(content: View, result: DranotroScan?) {
        HistoryFragment.showScan(content, intent.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0))?.let { title = it }
    }
}

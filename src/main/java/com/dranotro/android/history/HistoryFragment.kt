/*
 * Shows one row of the local qnipsscans table. The row's ID comes from the fragment arguments, or
 * from the caller of showScan. showScan reads the row and sets the date and total texts. For types
 * 1 and 3 it parses scan_result as JSON into a BarcodeScan and adds one line per position, return
 * and payment method. It returns the type's title, and onViewCreated uses that as the screen
 * title. Other screens can reuse showScan on their own scan_details layout.
 */
package com.dranotro.android.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.utils.backend.content.BarcodeScan
import io.dranotro.common.format
import io.dranotro.common.toLocalDateTime
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.moshi.Lexi
import io.dranotro.transactions.ScansAdapter

/**
 * An entry of the history (its row DRANOTRO_SCAN_ID): when it happened, a purchase's positions,
 * returns and payments, and its total or a balance transaction's amount.
 */
open class HistoryFragment : DrawerFragment() {

    override fun getDrawerItemId() = R.id.drawer_item_transactions

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.scan_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when there are no arguments. A missing ID reads as 0, which
        // matches no row, so showScan returns null and the title stays unchanged.
        showScan(view, requireArguments().getLong("com.dranotro.android.DRANOTRO_SCAN_ID"))?.let { title = it }
    }

    companion object {
        /**
         * Fills R.layout.scan_details with the history row [scanId]; its title (R.array.scan_types), or
         * null when there is no such row.
         */
        fun showScan(content: View, scanId: Long): String? =
            DatabaseHelper.query(content.context, "SELECT * FROM qnipsscans WHERE _id = ?", scanId.toString()).use { c ->
                if (!c.moveToFirst()) return null
                val type = c.getInt(c.getColumnIndexOrThrow("type"))
                val scanResult = c.getString(c.getColumnIndexOrThrow("scan_result"))
                content.findViewById<TextView>(R.id.date).text = toLocalDateTime(c.getLong(c.getColumnIndexOrThrow("timestamp"))).format()
                // scanValue may return null, which leaves the total text empty.
                content.findViewById<TextView>(R.id.total).text = ScansAdapter.scanValue(type, scanResult)?.format()
                val lines = content.findViewById<ViewGroup>(R.id.lines)
                // Inflates with lines as parent so layout params apply, but without attaching,
                // then adds the row explicitly.
                fun line(text: String?, value: Double) {
                    val row = LayoutInflater.from(content.context).inflate(R.layout.adapter_scans, lines, false)
                    row.findViewById<TextView>(R.id.title).text = text
                    row.findViewById<TextView>(R.id.value).text = LocalizablePrice(value).format()
                    lines.addView(row)
                }
                // Only types 1 and 3 carry a BarcodeScan JSON. A null scan_result, or a missing
                // ScanDetails or Transaction, adds no lines.
                if (type == 1 || type == 3) scanResult?.let { Lexi.Moshi.adapter(BarcodeScan::class.java).fromJson(it) }?.ScanDetails?.Transaction?.run {
                    // Value is quantity times unit gross price: Amount 2 at 1.50 shows "2 × Name"
                    // and 3.00.
                    Positions.forEach { line("${it.Amount} × ${it.Name.orEmpty()}", it.Amount * it.CurrentGrossPrice) }
                    // Refunds are shown as negative amounts, so a RefundValue of 4.00 appears as
                    // -4.00.
                    Returns?.forEach { line(content.context.getString(R.string.history_return_s, it.Name), -it.RefundValue) }
                    PaymentMethods?.forEach { line(it.Name, it.Amount) }
                }
                // A type outside the scan_types array gives a null title instead of an exception.
                content.resources.getStringArray(R.array.scan_types).getOrNull(type)
            }
    }
}

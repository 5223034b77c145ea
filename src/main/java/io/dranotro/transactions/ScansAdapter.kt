package io.dranotro.transactions

import android.content.Context
import android.database.Cursor
import android.view.View
import android.widget.TextView
import com.dranotro.android.R
import com.dranotro.android.utils.backend.content.BalanceTransaction
import com.dranotro.android.utils.backend.content.BarcodeScan
import io.dranotro.common.format
import io.dranotro.common.toLocalDateTime
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.moshi.Lexi

/**
 * The rows of the history (table qnipsscans): what happened (R.array.scan_types by type), when,
 * and the total of a purchase or redemption or the amount of a balance transaction.
 */
class ScansAdapter(context: Context) : BaseScansAdapter<ScansAdapter.Holder>(context, R.layout.adapter_scans) {
    class Holder(val title: TextView, val date: TextView, val value: TextView)

    override fun createViewHolder(view: View) =
        Holder(view.findViewById(R.id.title), view.findViewById(R.id.date), view.findViewById(R.id.value))

    override fun bindView(view: View, holder: Holder, cursor: Cursor) {
        val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
        holder.title.text = context.resources.getStringArray(R.array.scan_types).getOrNull(type)
        holder.date.text = toLocalDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))).format()
        holder.value.text = scanValue(type, cursor.getString(cursor.getColumnIndexOrThrow("scan_result")))?.format()
        setHighlight(view, cursor)
    }

    companion object {
        /** The total of a purchase or redemption (types 1, 3), the amount of a balance transaction (4). */
        fun scanValue(type: Int, scanResult: String?): LocalizablePrice? = scanResult?.let {
            when (type) {
                1, 3 -> Lexi.Moshi.adapter(BarcodeScan::class.java).fromJson(it)?.ScanDetails?.Transaction?.TotalValue?.let { LocalizablePrice(it) }
                4 -> Lexi.Moshi.adapter(BalanceTransaction::class.java).fromJson(it)?.Amount
                else -> null
            }
        }
    }
}

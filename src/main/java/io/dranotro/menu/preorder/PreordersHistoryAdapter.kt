/*
 * Binds preorder history records from Firestore into list rows showing date, time, cancellation, a
 * payment or submission line, menu, price and store. Each holder keeps its bound record, and a
 * click on the row opens PreorderHistoryFragment with that record's id.
 */
package io.dranotro.menu.preorder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.R
import com.dranotro.android.databinding.PreordersAdapterBinding
import io.dranotro.common.format
import io.dranotro.common.formatPattern
import io.dranotro.common.formatTemplate
import io.dranotro.common.formatTime
import io.dranotro.common.toZonedDateTime
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirestoreAdapter
import io.dranotro.model.menu.preorder.PreorderHistoryResponse

class PreordersHistoryAdapter(private val activity: FragmentActivity) :
        FirestoreAdapter<PreordersHistoryAdapter.PreordersViewHolder, PreorderHistoryResponse>(
                activity, PreorderHistoryResponse::class.java) {

    init {
        setHasStableIds(true)
    }

    /**
     * Ids come from each record's id, so with stable ids on, the RecyclerView can keep and animate
     * the same row across snapshot updates instead of treating every change as a new row.
     */
    override fun getItemId(position: Int) = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreordersViewHolder {
        return PreordersViewHolder(activity, PreordersAdapterBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: PreordersViewHolder, position: Int) {
        val preorder = items[position]
        holder.preorder = preorder
        // Every date and time shown in the row is converted into the preorder's own time zone, not
        // the device's.
        val dt = preorder.preorderDate.toZonedDateTime(preorder.timeZoneId)
        holder.binding.day.text = dt.formatPattern("EE")
        holder.binding.date.text = dt.formatTemplate("ddMM")
        holder.binding.time.visibility = if (preorder.hasTime) View.VISIBLE else View.GONE
        holder.binding.time.text = dt.formatTime()
        holder.binding.canceled.visibility = if (preorder.isCancelled) View.VISIBLE else View.GONE
        // The payable-until label appears only when the preorder is payable and has a deadline;
        // for example isPayable true with payableUntil null falls back to the ordered-on line
        // built from the submission date.
        holder.binding.top.text = if (preorder.isPayable && preorder.payableUntil != null)
            preorder.getPayableUntilLabel(activity)
        else activity.getString(R.string.ordered_on_s,
                preorder.submissionDate.toZonedDateTime(preorder.timeZoneId).format())
        holder.binding.menu.text = preorder.menuCardName
        holder.binding.price.text = preorder.getTotalPrice()?.format()
        holder.binding.store.setStoreIds(preorder.storeId.toString())
    }

    class PreordersViewHolder(activity: FragmentActivity, val binding: PreordersAdapterBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder and reads preorder at click time, so it opens
            // whichever record was bound last; onBindViewHolder must set preorder before any
            // click.
            binding.root.setOnClickListener {
                activity.openFragment(PreorderHistoryFragment::class) {
                    putLong("io.dranotro.PREORDER_ID", preorder.id)
                }
            }
        }

        lateinit var preorder: PreorderHistoryResponse
    }
}

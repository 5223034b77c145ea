package io.dranotro.firebase

import android.app.Activity
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentChange

/**
 * A list of the documents of a query, as objects of [clazz], kept in step with its snapshots'
 * changes ([handleDocumentChange]).
 */
abstract class FirestoreAdapter<VH : RecyclerView.ViewHolder, T>(activity: Activity, private val clazz: Class<T>) :
    RecyclerView.Adapter<VH>() {
    protected val items: MutableList<T> = mutableListOf()
    protected val inflater: LayoutInflater = LayoutInflater.from(activity)

    override fun getItemCount() = items.size

    fun handleDocumentChange(change: DocumentChange) = change.handle(
        clazz, items, ::notifyItemInserted, ::notifyItemMoved, ::notifyItemChanged, ::notifyItemRemoved
    )
}

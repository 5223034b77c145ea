/*
 * Builds a vertical list of tappable rows from a comma-separated id string. Each row starts hidden
 * and appears only once its Firestore store document has loaded with a name. A tap finds the
 * hosting FragmentActivity through the context chain and opens StoreFragment with that id.
 */
package io.dranotro.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.stores.StoreFragment
import io.dranotro.common.dipToPx
import io.dranotro.common.openFragment
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.log.L
import io.dranotro.model.StoreResponse

/** The names of the stores whose ids it is given ("3,7"), each opening its store. */
class StoreTeaserView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun setStoreIds(storeIds: String?) {
        // Clears the rows of a previous call. Loads still pending from that call update only their
        // own detached rows.
        removeAllViews()
        // Blank or non-numeric pieces are dropped, so " 3, x,7" gives [3, 7]. Null, or nothing
        // valid, hides the whole view.
        val ids = storeIds?.split(',')?.mapNotNull { it.trim().toLongOrNull() }.orEmpty()
        isVisible = ids.isNotEmpty()
        val padding = context.dipToPx(8f)
        for (id in ids) {
            val row = AppCompatTextView(context).apply {
                isVisible = false
                setPadding(0, padding, 0, padding)
                setOnClickListener { activity()?.openFragment(StoreFragment::class) { putLong("com.dranotro.android.STORE_ID", id) } }
            }
            addView(row)
            FirebaseUtils.localized(context).collection("Stores").document(id.toString()).get()
                .addOnSuccessListener { document ->
                    document.toObject(StoreResponse::class.java)?.name?.let { row.text = it; row.isVisible = true }
                }
                .addOnFailureListener { L.e("Could not load store $id", it) }
        }
    }

    private fun activity(): FragmentActivity? {
        var context = context
        // Unwraps ContextWrapper layers until it reaches a FragmentActivity. If it reaches a
        // context that is neither, it returns null and the tap does nothing.
        while (context !is FragmentActivity) context = (context as? ContextWrapper)?.baseContext ?: return null
        return context
    }
}

package io.dranotro.menu.preorder

import android.content.Context
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/**
 * Sends the changed quantities of the preorder shown in [details] (position id to quantity) and
 * ends the editing. The preorder document then carries the new state.
 */
class SaveChangesAction(
    context: Context,
    private val details: DetailsView,
) : BackgroundDialog<Unit>(context) {
    override fun loadInBackground() =
        mContext.backend.api.putPreorder(details.preorder.id, details.preorder.products.associate { it.positionId to it.quantity }).unwrap()

    override fun onResult(result: Unit) {
        details.onEditComplete?.invoke()
    }
}

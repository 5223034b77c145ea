package io.dranotro.menu.preorder

import android.content.Context
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/**
 * Cancels the preorder shown in [details] and ends the editing. The preorder document then
 * shows it as cancelled.
 */
class DeleteAction(
    context: Context,
    private val details: DetailsView,
) : BackgroundDialog<Unit>(context) {
    override fun loadInBackground() = mContext.backend.api.deletePreorder(details.preorder.id).unwrap()

    override fun onResult(result: Unit) {
        details.onEditComplete?.invoke()
    }
}

package io.dranotro.menu.preorder

import android.content.Context
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.log.L
import io.dranotro.menu.preorder.model.FirestoreBasketRequest

/**
 * Orders the basket behind a progress dialog. The backend then sets the basket document's State
 * and PreorderId, which [BasketFragment] follows; a failure is shown by the dialog.
 */
open class PostOrderTask(
    @Suppress("UNUSED_PARAMETER") fragment: BasketFragment,
    private val request: FirestoreBasketRequest,
    context: Context,
) : BackgroundDialog<Unit>(context) {
    override fun loadInBackground() = mContext.backend.api.postPreorder(request).unwrap()

    override fun onResult(result: Unit) = L.d("Basket ${request.basketId} ordered")
}

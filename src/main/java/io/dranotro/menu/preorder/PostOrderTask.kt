package io.dranotro.menu.preorder

import android.content.Context
import com.dranotro.android.qnipser.QuestionsElement
import com.dranotro.android.utils.BackgroundDialog
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.log.L
import io.dranotro.menu.preorder.model.FirestoreBasketRequest

/**
 * Orders the basket, with the answers to its survey, behind a progress dialog. The backend then
 * sets the basket document's State and PreorderId, which [BasketFragment] follows; a failure is
 * shown by the dialog.
 */
open class PostOrderTask(
    fragment: BasketFragment,
    request: FirestoreBasketRequest,
    context: Context,
) : BackgroundDialog<Unit>(context) {
    /** The request with the answers that the basket's survey rows wrote into their questions. */
    private val request = request.copy(answers = fragment.basket.survey?.mapNotNull(QuestionsElement::answerOf))

    override fun loadInBackground() = mContext.backend.api.postPreorder(request).unwrap()

    override fun onResult(result: Unit) = L.d("Basket ${request.basketId} ordered")
}

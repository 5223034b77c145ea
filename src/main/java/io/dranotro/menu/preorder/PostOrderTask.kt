package io.dranotro.menu.preorder

import android.content.Context
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.backend.content.Answer
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.log.L
import io.dranotro.menu.preorder.model.FirestoreBasketRequest

/**
 * Orders the basket, with the answers to its survey, behind a progress dialog. The backend then sets the basket document's State
 * and PreorderId, which [BasketFragment] follows; a failure is shown by the dialog.
 */
open class PostOrderTask(
    fragment: BasketFragment,
    request: FirestoreBasketRequest,
    context: Context,
) : BackgroundDialog<Unit>(context) {
    /** The request with the answers that the basket's survey rows wrote into their questions. */
    private val request = request.copy(answers = fragment.basket.survey
        ?.filter { !it.Comment.isNullOrEmpty() || !it.SelectionIds.isNullOrEmpty() }
        ?.map { question -> Answer().also { it.QuestionId = question.Id; it.Comment = question.Comment?.takeIf(String::isNotEmpty); it.SelectionIds = question.SelectionIds } })

    override fun loadInBackground() = mContext.backend.api.postPreorder(request).unwrap()

    override fun onResult(result: Unit) = L.d("Basket ${request.basketId} ordered")
}

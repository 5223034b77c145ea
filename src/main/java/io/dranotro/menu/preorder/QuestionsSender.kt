/*
 * Posts the answers for preorderId to the backend in loadInBackground. onResult then shows a short
 * toast and finishes the activity, which is also the dialog's context.
 */
package io.dranotro.menu.preorder

import android.app.Activity
import android.widget.Toast
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.backend.content.Answer
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/**
 * Sends the feedback [answers] on a preorder, thanks and closes [activity].
 */
class QuestionsSender(
    private val activity: Activity,
    private val preorderId: Long,
    private val answers: ArrayList<Answer>,
) : BackgroundDialog<Unit>(activity) {
    override fun loadInBackground() = mContext.backend.api.postPreorderFeedback(preorderId, answers).unwrap()

    override fun onResult(result: Unit) {
        Toast.makeText(activity, R.string.preorder_feedback_sent, Toast.LENGTH_SHORT).show()
        // The activity only finishes after the post has returned.
        activity.finish()
    }
}

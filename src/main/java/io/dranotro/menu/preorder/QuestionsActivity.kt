/*
 * Shows the questions attached to a preorder, passed as a Parcelable list in the intent. If any
 * question already has an answer, the activity shows a read-only feedback list. Otherwise it
 * builds an input form and sends the collected answers for the preorder id. Callers must supply
 * IN_QUESTIONS. Without it the activity closes at once.
 */
package io.dranotro.menu.preorder

import android.os.Bundle
import android.widget.Toast

import androidx.core.content.IntentCompat

import com.dranotro.android.R
import com.dranotro.android.databinding.ListSimpleBinding
import com.dranotro.android.databinding.QuestionsBinding
import com.dranotro.android.history.HistoryFeedbackAdapter
import com.dranotro.android.qnipser.QuestionsElement
import com.dranotro.android.utils.BackActivity
import com.dranotro.android.utils.backend.content.Answer
import com.dranotro.android.utils.backend.content.QuestionsBase

import io.dranotro.model.menu.preorder.Question

class QuestionsActivity : BackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 0 when the caller gave no preorder id.
        val preorderId = intent.getLongExtra(IN_PREORDER_ID, 0)

        // Questions arrive as Parcelables
        val apiQuestions = IntentCompat.getParcelableArrayListExtra(intent, IN_QUESTIONS, Question::class.java)
        if (apiQuestions == null) {
            finish()
            return
        }

        // Both views take the legacy question type, so the parcelled questions are converted once
        // here.
        val questions = apiQuestions.map { it.toLegacyQuestion() }.toTypedArray()

        // One answered question is enough to switch the whole screen to the read-only view.
        if (apiQuestions.any { it.answer != null }) {
            val binding = ListSimpleBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setTitle(R.string.preorder_feedback_view)

            binding.list
                .adapter = HistoryFeedbackAdapter(this, questions)
        } else {
            val binding = QuestionsBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setTitle(R.string.preorder_feedback_give)

            val questionsBase = QuestionsBase().also { it.Questions = questions }
            // The returned elements are dereferenced with !! in the click handler, so this call is
            // expected to return a non-null list.
            val elements = QuestionsElement.inflateInto(binding.questions, null, questionsBase, this, null)

            binding.send.setOnClickListener {
                // Only the second part of each non-null toAnswer(false) result is kept, so
                // elements without a given answer add nothing.
                val answers = arrayListOf<Answer>()
                // Collect the given answers
                elements!!.forEach { it.toAnswer(false)?.second?.let { answers.add(it) } }

                // Sending needs at least one answer, otherwise the user only gets a hint.
                if (answers.isEmpty()) {
                    Toast.makeText(this, R.string.preorder_feedback_missing, Toast.LENGTH_SHORT).show()
                } else {
                    // The sender is constructed with this activity, the preorder id and the
                    // answers, and the instance is not kept here.
                    QuestionsSender(this, preorderId, answers)
                }
            }
        }
    }

    /**
     * Intent extra keys that callers use to start this activity.
     */
    companion object {
        /** Long: Preorder ID to post on */
        const val IN_PREORDER_ID = "io.dranotro.PREORDER_ID"
        /** ArrayList<Question>, the questions being answered */
        const val IN_QUESTIONS = "io.dranotro.QUESTIONS"
    }
}

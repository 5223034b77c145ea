package com.dranotro.android.qnipser

import android.app.Activity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doOnTextChanged
import com.dranotro.android.utils.backend.content.Answer
import com.dranotro.android.utils.backend.content.Question
import com.dranotro.android.utils.backend.content.QuestionType
import com.dranotro.android.utils.backend.content.QuestionsBase

/**
 * The form of one question: its text, then a text field or a check box per option (at most
 * SelectionMax checked). The answers are kept in the question.
 */
class QuestionsElement private constructor(
    private val question: Question,
    parent: ViewGroup,
    activity: Activity,
    onChange: (() -> Unit)?,
) {
    init {
        parent.addView(TextView(activity).apply {
            text = if (question.IsMandatory) "${question.QuestionText}*" else question.QuestionText
        })
        when (question.Type) {
            QuestionType.ShortText, QuestionType.LongText -> parent.addView(EditText(activity).apply {
                isSingleLine = question.Type == QuestionType.ShortText
                setText(question.Comment)
                doOnTextChanged { text, _, _, _ -> question.Comment = text?.toString(); onChange?.invoke() }
            })
            else -> question.CustomOptions.orEmpty().forEach { option ->
                parent.addView(CheckBox(activity).apply {
                    text = option.Text
                    isChecked = question.SelectionIds.orEmpty().contains(option.Id)
                    setOnCheckedChangeListener { button, checked ->
                        val selection = question.SelectionIds.orEmpty() - option.Id
                        if (checked && question.SelectionMax in 1..selection.size) button.isChecked = false
                        else { question.SelectionIds = if (checked) selection + option.Id else selection; onChange?.invoke() }
                    }
                })
            }
        }
    }

    /**
     * The question with its answer, or with null where none was given. Null instead when
     * [checkMandatory] and a mandatory question has no answer.
     */
    fun toAnswer(checkMandatory: Boolean): Pair<Question, Answer?>? {
        val answer = answerOf(question)
        return if (checkMandatory && question.IsMandatory && answer == null) null else question to answer
    }

    companion object {
        /** The answer kept in [question], or null where none was given. */
        @JvmStatic
        fun answerOf(question: Question): Answer? =
            Answer().takeIf { !question.Comment.isNullOrEmpty() || !question.SelectionIds.isNullOrEmpty() }?.also {
                it.QuestionId = question.Id
                it.Comment = question.Comment?.takeIf { comment -> comment.isNotEmpty() }
                it.SelectionIds = question.SelectionIds
            }

        /** Adds the forms of [questions] (after [title], if any) to [parent]; null without questions. */
        @JvmStatic
        fun inflateInto(parent: ViewGroup, title: String?, questions: QuestionsBase, activity: Activity, onChange: (() -> Unit)?): List<QuestionsElement>? {
            title?.let { parent.addView(TextView(activity).apply { text = it }) }
            return questions.Questions?.map { QuestionsElement(it, parent, activity, onChange) }
        }
    }
}

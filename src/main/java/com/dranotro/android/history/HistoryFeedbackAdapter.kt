/*
 * Fills a two-line list row per answered question: the question text on top, and the answer below.
 */
package com.dranotro.android.history

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dranotro.android.utils.backend.content.Question
import io.dranotro.common.adapters.ListAdapter

/**
 * Given feedback, read only: each question with its answer (the text, or the chosen options).
 */
class HistoryFeedbackAdapter(context: Context, questions: Array<Question>) :
    ListAdapter<Question>(context, android.R.layout.simple_list_item_2, questions.toList()) {
    override fun fillView(context: Context, view: View, item: Question) {
        view.findViewById<TextView>(android.R.id.text1).text = item.QuestionText
        // A non-null Comment always wins, even when it is empty. Otherwise the texts of the
        // options whose Id is in SelectionIds are joined with ", ". For example, options 1 "Yes"
        // and 2 "No" with selection [2] give "No".
        view.findViewById<TextView>(android.R.id.text2).text = item.Comment
            ?: item.CustomOptions.orEmpty().filter { item.SelectionIds.orEmpty().contains(it.Id) }.joinToString { it.Text }
    }
}

/*
 * Keeps a question's selection in step with a spinner's selected item.
 */
package io.dranotro.menu.preorder

import android.view.View
import android.widget.AdapterView
import com.dranotro.android.utils.backend.content.Question

class QuestionSelectionListener(
    private val question: Question,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Stores the item's id rather than its position as the only selection; when nothing is
        // selected, the previous ids are kept.
        question.SelectionIds = listOf(id)
    }

    override fun onNothingSelected(parent: AdapterView<*>) = Unit
}

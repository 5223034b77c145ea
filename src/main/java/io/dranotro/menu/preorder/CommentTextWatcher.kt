/*
 * Mirrors an edit field into a question: each text change writes the field's current text to the
 * question's Comment.
 */
package io.dranotro.menu.preorder

import android.text.Editable
import android.text.TextWatcher
import com.dranotro.android.utils.backend.content.Question

class CommentTextWatcher(
    private val question: Question,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The whole text replaces the previous comment rather than appending to it.
        question.Comment = s.toString()
    }
}

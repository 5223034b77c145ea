/*
 * Keeps a preorder's feedback question as Firestore stores it, and lets it travel between screens
 * as a Parcelable. toLegacyQuestion copies it field by field into the type the survey views use.
 * Options become CustomOptions, and the answer's comment and selections are carried over.
 */
package io.dranotro.model.menu.preorder

import android.os.Parcelable
import com.dranotro.android.utils.backend.content.CustomOption
import com.dranotro.android.utils.backend.content.QuestionType
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.IdNamePair
import kotlinx.parcelize.Parcelize
import com.dranotro.android.utils.backend.content.Question as LegacyQuestion

/**
 * A feedback question on a preorder (Type as QuestionType's ordinal, Options to choose from), with
 * the user's Answer once given.
 */
@Parcelize
@IgnoreExtraProperties
data class Question(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Type") val type: Int = 0,
    @get:PropertyName("QuestionText") val questionText: String? = null,
    @get:PropertyName("IsMandatory") val isMandatory: Boolean = false,
    @get:PropertyName("SelectionMax") val selectionMax: Int = 0,
    @get:PropertyName("Options") val options: List<IdNamePair>? = null,
    @get:PropertyName("Answer") val answer: Answer? = null,
) : Parcelable {
    /**
     * The user's answer is a free-text comment and the ids of the chosen options, both null by
     * default.
     */
    @Parcelize
    @IgnoreExtraProperties
    data class Answer(
        @get:PropertyName("Comment") val comment: String? = null,
        @get:PropertyName("SelectionIds") val selectionIds: List<Long>? = null,
    ) : Parcelable

    /** The question in the form the survey views show and answer. */
    fun toLegacyQuestion(): LegacyQuestion = LegacyQuestion().also { question ->
        question.Id = id
        // type is used as an index into QuestionType's values, so it must lie from 0 to one less
        // than their count: 2 picks the third constant, and a value out of range throws.
        question.Type = QuestionType.values()[type]
        question.QuestionText = questionText
        question.IsMandatory = isMandatory
        question.SelectionMax = selectionMax
        // A null options list gives an empty array.
        question.CustomOptions = options.orEmpty().map { option ->
            CustomOption().also { it.Id = option.Id; it.Text = option.Name }
        }.toTypedArray()
        question.Comment = answer?.comment
        question.SelectionIds = answer?.selectionIds
    }
}

/*
 * The kinds of survey question that Question.Type can hold.
 */
package com.dranotro.android.utils.backend.content;

public enum QuestionType {
    ShortText, LongText, MultiSelect, MultiSelect2
}

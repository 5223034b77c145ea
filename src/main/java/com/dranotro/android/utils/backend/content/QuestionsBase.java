/*
 * Wraps a survey's questions in a single array field.
 */
package com.dranotro.android.utils.backend.content;

public class QuestionsBase {
    public Question[] Questions;
}

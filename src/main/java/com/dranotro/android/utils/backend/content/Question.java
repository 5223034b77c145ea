package com.dranotro.android.utils.backend.content;

import java.util.List;

/**
 * A question of a survey; Comment and SelectionIds hold the user's answer.
 */
public class Question {
    public long Id;
    public QuestionType Type;
    public String QuestionText;
    public boolean IsMandatory;
    public int SelectionMax;
    public CustomOption[] CustomOptions;
    public String Comment;
    public List<Long> SelectionIds;
}

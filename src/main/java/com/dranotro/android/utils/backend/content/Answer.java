package com.dranotro.android.utils.backend.content;

import java.util.List;

/**
 * An answer to a question of a survey, or the rating of a product.
 */
public class Answer {
    public long QuestionId;
    public long ProductId;
    public float RatedStars;
    public String Comment;
    public List<Long> SelectionIds;
    /** Guids of the uploaded pictures. */
    public List<String> Pictures;
}

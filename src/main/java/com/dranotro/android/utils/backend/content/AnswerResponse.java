package com.dranotro.android.utils.backend.content;

/**
 * A rating as the backend stored it.
 */
public class AnswerResponse {
    public long Id;
    public long ProductId;
    public float RatedStars;
    public String Comment;
}

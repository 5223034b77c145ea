package com.dranotro.android.utils.backend.content;

/** Backend model, only named by the model layer so far; its fields come with the backend client. */
public class AnswerResponse {
}

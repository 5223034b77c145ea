package com.dranotro.android.utils.backend.content;

/**
 * An option of a multi-select question.
 */
public class CustomOption {
    public long Id;
    public String Text;
}

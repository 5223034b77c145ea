package com.dranotro.android.utils.backend.content;

/**
 * A tag of the bootstrap data.
 */
public class Tag {
    public long Id;
    public String Name;
}

package com.dranotro.android.utils.backend.content;

/**
 * A property of the user's profile that registration may ask for, with the values it allows.
 */
public class AccountProperty {
    public String Id;
    public int Type;
    public String Name;
    public String[] Options;
}

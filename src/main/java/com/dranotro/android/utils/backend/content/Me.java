package com.dranotro.android.utils.backend.content;

import java.util.Set;

/**
 * The logged-in user's profile as the backend sends it.
 */
public class Me {
    public long UserId;
    public String Username;
    public String UserLanguage;
    /** 1 while the e-mail address waits for confirmation. */
    public Integer DoubleOptInState;
    public boolean ShowSurveys2;
    public UserInfo UserInfo;

    public static class UserInfo {
        public Set<Long> UnlockedStoreIds;
    }
}

package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import java.util.Map;

/** The signed-in user's values, kept in the app's own store */
public class UserManager {
    private static UserManager instance;
    private Map<String, ?> values;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isGuest(Context context) {
        return values(context).get("sessionToken") == null;
    }

    /** the signed-in user's values, or null when the store holds no user */
    public Map<String, ?> getCurrentUser(Context context) {
        return values(context).isEmpty() ? null : values(context);
    }

    public String getMemberId(Context context) {
        Object memberId = values(context).get("memberId");
        return memberId == null ? null : String.valueOf(memberId);
    }

    /** forgets the values read from the store, so that the next call reads them again */
    public void reload() {
        values = null;
    }

    private Map<String, ?> values(Context context) {
        if (values == null) {
            values = context.getSharedPreferences("user", Context.MODE_PRIVATE).getAll();
        }
        return values;
    }
}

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

    public String getDefaultAddressId(Context context) {
        return (String) values(context).get("defaultAddressId");
    }

    public String getUserId(Context context) {
        return (String) values(context).get("userId");
    }

    public String getSessionToken(Context context) {
        return (String) values(context).get("sessionToken");
    }

    /** the user's points, in decimal digits */
    public String getIntegral(Context context) {
        Object integral = values(context).get("integral");
        return integral == null ? null : String.valueOf(integral);
    }

    public void setIntegral(Context context, String integral) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("integral", integral).commit();
        reload();
    }
}

package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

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

    /** the key of the signed-in user's cached data: the user's id, "guest" when no one is signed in */
    public String getCacheKey(Context context) {
        Object id = values(context).get("id");
        return isGuest(context) || id == null ? "guest" : String.valueOf(id);
    }

    /** a value of the user's, e.g. ("level", "id") reads the store's "level.id" */
    public Object getValue(Context context, String... keys) {
        return values(context).get(TextUtils.join(".", keys));
    }

    /** stores the value (a Long, Integer, Boolean, or else its text) under the key */
    public void setValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
        reload();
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
        setValue(context, "integral", Long.valueOf(integral));
    }

    public String getUserName(Context context) {
        return (String) values(context).get("userName");
    }
}

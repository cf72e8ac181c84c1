package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** the stored value of the key (a Long, Integer, String or Boolean), null when there is none */
    public Object getValue(Context context, String key) {
        return values(context).get(key);
    }

    /** a member of the stored JSON object of the key (a whole number as an Integer), null when there is none */
    public Object getValue(Context context, String key, String subKey) {
        Object value = getValue(context, key);
        if (!(value instanceof String)) {
            return null;
        }
        JsonElement member = new JsonParser().parse((String) value).getAsJsonObject().get(subKey);
        if (member == null || !member.isJsonPrimitive()) {
            return null;
        }
        if (member.getAsJsonPrimitive().isBoolean()) {
            return member.getAsBoolean();
        }
        if (member.getAsJsonPrimitive().isNumber()) {
            double number = member.getAsDouble();
            return number == (int) number ? (Object) (int) number : (Object) number;
        }
        return member.getAsString();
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
}

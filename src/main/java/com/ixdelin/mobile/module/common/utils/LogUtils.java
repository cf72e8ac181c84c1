package com.ixdelin.mobile.module.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ixdelin";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}

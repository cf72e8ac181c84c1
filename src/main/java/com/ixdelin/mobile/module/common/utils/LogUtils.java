package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {
    private static final String TAG = "ixdelin";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** logs how a request ended */
    public static void logStatus(String status) {
        Log.i(TAG, status);
    }

    public static void showToast(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {
    private static final String TAG = "ixdelin";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** tells the user what went wrong: the server's errorMessage when the failure carries one */
    public static void showError(Context context, Throwable throwable) {
        String message = throwable.getMessage();
        try {
            message = new org.json.JSONObject(message).optString("errorMessage", message);
        } catch (Exception e) {
            // not the server's JSON: the message as it is
        }
        showToast(context, message);
    }

    /** logs how a request ended */
    public static void logStatus(String status) {
        Log.i(TAG, status);
    }
}

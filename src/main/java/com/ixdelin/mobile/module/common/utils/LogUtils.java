package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParser;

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

    /** tells the user why a request failed: the server's errorMessage, else the failure's own message */
    public static void handleError(Context context, Throwable throwable) {
        String message = throwable.getMessage();
        try {
            message = JsonParser.parseString(message).getAsJsonObject().get("errorMessage").getAsString();
        } catch (RuntimeException notFromTheServer) {
            // the message is shown as it is
        }
        showToast(context, message);
    }
}

package com.ixdelin.mobile.module.common.utils;

import android.app.Activity;

public class StatusBarUtils {

    /** the system's status bar height in px, 0 where the system names none */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

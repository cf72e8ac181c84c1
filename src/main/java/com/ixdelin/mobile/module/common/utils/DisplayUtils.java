package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

public class DisplayUtils {

    /** dp in pixels on this screen */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class ImageUrlUtils {

    /** the image server's copy of the image scaled to width x height dp on this screen */
    public static String getSizedUrl(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return url + "?imageView2/1/w/" + Math.round(width * density) + "/h/" + Math.round(height * density);
    }
}

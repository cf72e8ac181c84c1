package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class ImageUrlUtils {
    private static final String IMAGE_HOST = "https://img.ixdelin.com/";

    /** the image server's copy of the image scaled to width x height dp on this screen */
    public static String getSizedUrl(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return url + "?imageView2/1/w/" + Math.round(width * density) + "/h/" + Math.round(height * density);
    }

    /** the image's address on the image server, for a path given relative to it */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return url.startsWith("//") ? "https:" + url : IMAGE_HOST + (url.startsWith("/") ? url.substring(1) : url);
    }
}

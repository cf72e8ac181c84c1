package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class ImageUrlUtils {

    /** the image server's copy of the image scaled to width x height dp on this screen; a side of 0 or less is not sent */
    public static String getSizedUrl(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 && height <= 0) {
            return url;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return url + "?imageView2/1" + (width > 0 ? "/w/" + Math.round(width * density) : "") + (height > 0 ? "/h/" + Math.round(height * density) : "");
    }

    /** a path the server gave without its host, put on the image host (the setting "mall.imageUrl"); full URLs stay as they are */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return System.getProperty("mall.imageUrl", "http://127.0.0.1:8080/images") + (url.startsWith("/") ? "" : "/") + url;
    }
}

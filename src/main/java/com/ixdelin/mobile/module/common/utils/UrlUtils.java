package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import com.ixdelin.mobile.module.common.R;

public class UrlUtils {

    /** the address of the mall's web pages (the setting web_base_url), without a trailing slash */
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.web_base_url);
    }
}

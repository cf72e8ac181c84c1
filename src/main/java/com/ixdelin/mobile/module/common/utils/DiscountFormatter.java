package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

public class DiscountFormatter {

    /** the discount (e.g. "8.5") put into the string resource's text (e.g. "%s折") */
    public static String format(Context context, int stringRes, String discount) {
        return String.format(context.getString(stringRes), discount);
    }
}

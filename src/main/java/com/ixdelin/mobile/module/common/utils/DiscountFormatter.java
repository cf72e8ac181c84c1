package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class DiscountFormatter {

    /** the discount (e.g. "8.5") put into the string resource's text (e.g. "%s折") */
    public static String format(Context context, int stringRes, String discount) {
        return String.format(context.getString(stringRes), discount);
    }

    /** a name shown for an anonymous review: its first and last characters with stars between ("Alice" -> "A***e", "Li" -> "L*") */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name) || name.length() == 1) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }
}

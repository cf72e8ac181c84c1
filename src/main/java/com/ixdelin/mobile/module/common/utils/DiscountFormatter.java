package com.ixdelin.mobile.module.common.utils;

import android.text.TextUtils;

public class DiscountFormatter {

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

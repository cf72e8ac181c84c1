package com.ixdelin.mobile.module.common.utils;

import java.util.Locale;

public class PriceUtils {

    /** cents as "0.00" */
    public static String formatPrice(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }
}

package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import com.ixdelin.mobile.module.common.R;

import java.util.Locale;

/** Money held in cents, shown in yuan */
public class PriceUtils {

    /** cents as yuan with two decimals: 1250 -> "12.50" */
    public static String formatPrice(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    /** the price text with the app's currency symbol in place of the yuan sign */
    public static String applyCurrency(Context context, String text) {
        return text.replace("¥", context.getString(R.string.currency_symbol));
    }
}

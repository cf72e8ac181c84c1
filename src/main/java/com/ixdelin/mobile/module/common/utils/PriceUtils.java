package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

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

    /** shows the currency sign before the price's digits smaller than the digits */
    public static void applyPriceStyle(TextView view) {
        String text = view.getText().toString();
        int digits = 0;
        while (digits < text.length() && !Character.isDigit(text.charAt(digits))) {
            digits++;
        }
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new RelativeSizeSpan(0.6f), 0, digits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(styled);
    }
}

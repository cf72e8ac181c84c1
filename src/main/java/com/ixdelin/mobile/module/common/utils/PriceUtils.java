package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.SpannableString;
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

    /** shows the currency sign and the decimals of each amount in the text smaller than its whole yuan */
    public static void applyPriceStyle(TextView textView) {
        CharSequence text = textView.getText();
        SpannableString styled = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '¥') {
                styled.setSpan(new RelativeSizeSpan(0.7f), i, i + 1, 0);
            } else if (c == '.' && i > 0 && Character.isDigit(text.charAt(i - 1))) {
                int end = i + 1;
                while (end < text.length() && Character.isDigit(text.charAt(end))) {
                    end++;
                }
                styled.setSpan(new RelativeSizeSpan(0.7f), i, end, 0);
            }
        }
        textView.setText(styled);
    }
}

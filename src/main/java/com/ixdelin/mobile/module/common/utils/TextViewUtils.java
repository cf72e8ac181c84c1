/*
 * Enlarges the first number in a TextView's text by wrapping that run of characters in a
 * relative-size span.
 */
package com.ixdelin.mobile.module.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class TextViewUtils {

    /** enlarges the amount in the view's text by the proportion: its whole part only, or with the decimals */
    public static void scaleText(TextView textView, float proportion, boolean wholePartOnly) {
        String text = textView.getText().toString();
        int start = 0;
        while (start < text.length() && !Character.isDigit(text.charAt(start))) {
            start++;
        }
        int end = start;
        // Only the first run of digits is scaled: for "¥12.50 off" start is 1, and end is 3 when
        // wholePartOnly (span "12") or 6 otherwise (span "12.50").
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || (!wholePartOnly && text.charAt(end) == '.'))) {
            end++;
        }
        SpannableString scaled = new SpannableString(text);
        scaled.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(scaled);
    }
}

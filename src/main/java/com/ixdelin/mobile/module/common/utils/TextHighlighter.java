package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

/** Colours a part of a text */
public class TextHighlighter {

    /** the text with the characters from start (inclusive) to end (exclusive) in the colour resource */
    public static SpannableString highlight(Context context, String text, int colorRes, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** the same, the part also drawn on the background colour resource: a label */
    public static SpannableString highlight(Context context, String text, int colorRes, int backgroundRes, int start, int end) {
        SpannableString span = highlight(context, text, colorRes, start, end);
        span.setSpan(new BackgroundColorSpan(context.getResources().getColor(backgroundRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

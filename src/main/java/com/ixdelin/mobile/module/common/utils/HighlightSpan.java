package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.text.style.BackgroundColorSpan;

/** Paints the text's background in a colour of the app's resources, e.g. for a badge */
public class HighlightSpan extends BackgroundColorSpan {

    public HighlightSpan(Context context, int colorRes) {
        super(context.getResources().getColor(colorRes));
    }
}

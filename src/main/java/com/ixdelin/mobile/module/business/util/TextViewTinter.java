/*
 * Recolors a TextView by setting its background resource and tinting both its left compound
 * drawable and its hint with the same color resource.
 */
package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewTinter {
    /**
     * &#x8bbe;&#x7f6e;TextView&#x80cc;&#x666f;&#x548c;&#x8f85;&#x52a9;&#x6587;&#x672c;&#x989c;&#x8272;&#x7684;&#x52a8;&#x6001;&#x65b9;&#x6cd5;
     * @param textView &#x8981;&#x8bbe;&#x7f6e;&#x7684;TextView
     * @param textColor  &#x8bbe;&#x7f6e;TextView&#x7684;&#x6587;&#x5b57;&#x989c;&#x8272;&#x7684;id
     * @param bkg  &#x8bbe;&#x7f6e;TextView&#x7684;&#x80cc;&#x666f;&#x7684;id
     */
    public static void tintTextViewDrawable(TextView textView, int textColor,  int bkg) {
        //&#x8bbe;&#x7f6e;&#x80cc;&#x666f;
        textView.setBackgroundResource(bkg);
        Context context = textView.getContext();
        // Index 0 is the left drawable, which must be present. mutate gives it its own state, so
        // the color filter does not spread to other users of the same drawable.
        Drawable leftDrawable = textView.getCompoundDrawables()[0];
        leftDrawable.mutate();
        // SRC_ATOP keeps the drawable's shape and alpha and paints the color over it.
        leftDrawable.setColorFilter(textView.getResources().getColor(textColor), PorterDuff.Mode.SRC_ATOP);
        textView.setHintTextColor(context.getResources().getColor(textColor));
        // Only the left drawable is set again, so any top, right or bottom drawables are removed.
        textView.setCompoundDrawables(leftDrawable,null, null, null);
    }
}

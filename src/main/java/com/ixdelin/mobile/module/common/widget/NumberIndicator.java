package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows which page of a pager is on screen, as "index/count" (index from 1) */
public class NumberIndicator extends TextView {
    private int itemCount;
    private int index;

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        setText(index + "/" + itemCount);
    }

    public void setIndex(int index) {
        this.index = index;
        setText(index + "/" + itemCount);
    }
}

/*
 * Draws one small dot per page and marks the current one by its selected state; setCount has to
 * come before setCurrentIndex.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.utils.DisplayUtils;

/** A row of dots, one per page, the current page's dot selected */
public class Indicator extends LinearLayout {

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        // Clearing first lets repeated calls replace the dots instead of adding more.
        removeAllViews();
        int size = DisplayUtils.dpToPx(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.mcommon_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            // Each dot is 6dp square with 3dp on either side, so three pages give a row 36dp wide.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    public void setCurrentIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to count-1 leaves every dot unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}

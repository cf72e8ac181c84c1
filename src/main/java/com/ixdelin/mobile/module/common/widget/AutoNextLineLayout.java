/*
 * Flows child views left to right and starts a new row when the next child would pass the right
 * padding. onMeasure measures each child, then runs place() without laying out to learn the
 * height. onLayout runs the same walk again and positions each child, so both passes agree on the
 * rows.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, going on to the next line when a child does not fit */
public class AutoNextLineLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;

    public AutoNextLineLayout(Context context) {
        super(context);
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    public void setVertivalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children may be as wide as the whole row but no wider, and take any height they ask for.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = place(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** walks the children line by line (laying them out when asked) and returns the height used */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child moves down only when its row already holds one, so a child wider than the
            // row sits alone on its row and overflows.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                // Each new row starts below the tallest child of the last row plus the vertical
                // gap, e.g. children 40px and 60px tall with a 10px gap put the next row 70px
                // lower.
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + horizontalSpace;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight + getPaddingBottom();
    }
}

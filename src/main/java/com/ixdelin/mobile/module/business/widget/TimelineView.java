/*
 * Draws one step of a vertical timeline as a square marker with connector lines that stop at the
 * marker's edges. A list adapter gets the step kind from computeViewType using the row's position
 * and the list size. It passes that kind to applyViewType and supplies the icon through setMarker.
 * Both setters call invalidate, so onDraw repaints using the stored kind and marker.
 */
package com.ixdelin.mobile.module.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** One step of a vertical timeline: a marker with a line above it and below it (none above the first, none below the last) */
public class TimelineView extends View {
    /**
     * NORMAL draws both connectors, BEGIN only the lower one, END only the upper one, and ONLY_ONE
     * draws neither.
     */
    public static final int NORMAL = 0;
    public static final int BEGIN = 1;
    public static final int END = 2;
    public static final int ONLY_ONE = 3;

    private final Paint linePaint = new Paint();
    private Drawable marker;
    private int viewType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        // The stroke is 2dp converted to pixels, so a density of 3 gives a 6px line.
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** the type of the step at this position in a list of this many */
    public static int computeViewType(int position, int total) {
        // The single-item test comes first because in a list of one, position 0 is also the last
        // position; that case must yield ONLY_ONE, not BEGIN.
        if (total == 1) {
            return ONLY_ONE;
        } else if (position == 0) {
            return BEGIN;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    public void applyViewType(int viewType) {
        this.viewType = viewType;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The marker's side is the smaller of the width and half the height, centred in both
        // directions. For example, a 40x100 view gives a size of 40 and a top of 30, so the marker
        // covers 30 to 70 and the lines run 0 to 30 and 70 to 100.
        int size = Math.min(getWidth(), getHeight() / 2);
        int centerX = getWidth() / 2;
        int top = (getHeight() - size) / 2;
        if (viewType == NORMAL || viewType == END) {
            canvas.drawLine(centerX, 0, centerX, top, linePaint);
        }
        if (viewType == NORMAL || viewType == BEGIN) {
            canvas.drawLine(centerX, top + size, centerX, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds(centerX - size / 2, top, centerX + size / 2, top + size);
            marker.draw(canvas);
        }
    }
}

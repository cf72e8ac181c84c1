/*
 * Draws a list of strings as wrapped text inside a custom View. Several strings share a line with
 * four spaces between them, and any string too wide for one line is broken into pieces character
 * by character. The constructor reads padding, color, size and line spacing from XML attributes,
 * then builds one Paint and caches its font metrics. onMeasure takes the width from the parent,
 * derives the content width and asks getViewHeight for a height based on the wrapped line count.
 * onDraw then lays out the strings with drawTexts, and setTexts triggers both passes again.
 */
package com.ixdelin.mobile.module.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixdelin.mobile.module.feed.R;

import java.util.ArrayList;

public class CustomAttrTextView extends View {

    //文本
    private ArrayList<String> texts;

    //内边距
    private int padding;
    //文字大小
    private int textSize;
    //文字颜色
    private String textColor;
    //行间距
    private int lineSpacing;
    //画笔
    private Paint paint;
    //FontMetricsInt
    private Paint.FontMetricsInt fontMetrics;
    //实际宽度
    private int measuredWidth;
    //内容宽度
    private int contentWidth;
    //实际高度
    private int measuredHeight;

    /**
     * readAttributes must run before initPaint because the paint's size and color come from the
     * fields it fills.
     */
    public CustomAttrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取属性
        readAttributes(context, attrs);
        //初始化画笔
        initPaint();
    }

    /**
     * 设置文本
     *
     * @param texts
     */
    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
        // requestLayout recomputes the height for the new line count, and invalidate repaints even
        // when the size stays the same.
        requestLayout();
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        // A missing color attribute leaves textColor null and falls back to black; a string
        // Color.parseColor cannot read throws IllegalArgumentException here, during construction.
        paint.setColor(textColor == null ? Color.BLACK : Color.parseColor(textColor));
        paint.setTextAlign(Paint.Align.LEFT);
        // Metrics are read once, so the line height used by measuring and drawing is fixed by the
        // textSize attribute.
        fontMetrics = paint.getFontMetricsInt();
    }

    /**
     * 获取属性
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomAttrTextView);
        padding = typedArray.getDimensionPixelSize(R.styleable.CustomAttrTextView_paddingCustomAttrTextView, 0);
        textColor = typedArray.getString(R.styleable.CustomAttrTextView_textColorCustomAttrTextView);
        // Defaults are in pixels: 50 for text size, 5 for line spacing and 0 for padding.
        textSize = typedArray.getDimensionPixelSize(R.styleable.CustomAttrTextView_textSizeCustomAttrTextView, 50);
        lineSpacing = typedArray.getDimensionPixelSize(R.styleable.CustomAttrTextView_lineSpacingCustomAttrTextView, 5);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // contentWidth must be set before getViewHeight, which wraps lines against it; the height
        // ignores heightMeasureSpec and comes only from the text.
        contentWidth = measuredWidth - padding * 2;
        measuredHeight = (int) getViewHeight();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no texts nothing is drawn, matching the zero height getViewHeight reports.
        if (texts == null || texts.size() == 0) {
            super.onDraw(canvas);
            return;
        }
        drawTexts(canvas);
    }

    /**
     * 绘制每一行文字
     *
     * @param canvas
     */
    private void drawTexts(Canvas canvas) {
        int textViewHeight = Math.abs(fontMetrics.top - fontMetrics.bottom);
        float x = padding;
        // The baseline works out to padding minus top, so the glyph box starts at the padding:
        // with top -46 and bottom 12, the line height is 58 and y = padding + 29 + 29 - 12 =
        // padding + 46.
        float y = padding + textViewHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float textTotalWidth = 0;
        StringBuilder stringBuilder = new StringBuilder();
        boolean firstLine = true;
        for (int i = 0; i < texts.size(); i++) {
            //同一行中后续的文本前加四个空格
            float textWidth = paint.measureText((firstLine ? "" : "    ") + texts.get(i));
            // textTotalWidth tracks the width of the pending line including separators, and a
            // string joins the line only while the sum stays within contentWidth.
            textTotalWidth += textWidth;
            if (textTotalWidth <= contentWidth) {
                stringBuilder.append((firstLine ? "" : "    ") + texts.get(i));
                firstLine = false;
            } else {
                // On overflow the pending line is drawn first and y advances by one line height
                // plus the spacing.
                if (stringBuilder.toString().length() > 0) {
                    canvas.drawText(stringBuilder.toString(), x, y, paint);
                    y += textViewHeight + lineSpacing;
                }
                stringBuilder = new StringBuilder();
                textTotalWidth = 0;
                //处理超出一行的文字
                if (Math.round(textWidth) > contentWidth) {
                    String temp = texts.get(i);
                    float tempWidth = textWidth;
                    while (Math.round(tempWidth) > contentWidth) {
                        int index = 0;
                        while (Math.round(tempWidth) > contentWidth) {
                            index++;
                            tempWidth = paint.measureText((firstLine ? "" : "    ") + temp.substring(0, temp.length() - index));
                        }
                        //每行至少一个字
                        index = Math.min(index, temp.length() - 1);
                        canvas.drawText(stringBuilder.append(temp.substring(0, temp.length() - index)).toString(), x, y, paint);
                        y += textViewHeight + lineSpacing;
                        temp = temp.substring(temp.length() - index);
                        stringBuilder = new StringBuilder();
                        textWidth = paint.measureText(temp);
                        tempWidth = textWidth;
                    }
                    if (!TextUtils.isEmpty(temp)) {
                        canvas.drawText(stringBuilder.append(temp).toString(), x, y, paint);
                        y += textViewHeight + lineSpacing;
                        stringBuilder = new StringBuilder();
                    }
                    // After a split, the next string starts a fresh line without a separator.
                    firstLine = true;
                } else {
                    // A string that fits a line on its own opens the next pending line, and its
                    // plain width restarts the running total.
                    stringBuilder.append(texts.get(i));
                    textTotalWidth = paint.measureText(texts.get(i));
                }
            }
        }
        // The last pending line is drawn after the loop, since inside it only an overflow triggers
        // drawing.
        if (stringBuilder.toString().length() > 0) {
            canvas.drawText(stringBuilder.toString(), x, y, paint);
        }
    }

    //计算高度
    private float getViewHeight() {
        // Null or empty texts give height 0, without padding.
        if (texts == null || texts.size() == 0) {
            return 0;
        }
        int textViewHeight = Math.abs(fontMetrics.top - fontMetrics.bottom);
        float textTotalWidth = 0;
        int totalLines = 0;
        boolean firstLine = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            //同一行中后续的文本前加四个空格
            float textWidth = paint.measureText((firstLine ? "" : "    ") + texts.get(i));
            float newTotalWidth = textTotalWidth + textWidth;
            if (newTotalWidth <= contentWidth) {
                stringBuilder.append((firstLine ? "" : "    ") + texts.get(i));
                textTotalWidth = newTotalWidth;
                firstLine = false;
            } else {
                // A non-zero total means a line is pending: it is counted, and the overflowing
                // string seeds the next line.
                if (textTotalWidth != 0) {
                    totalLines += 1;
                    textTotalWidth = paint.measureText(texts.get(i));
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(texts.get(i));
                    firstLine = false;
                }
                if (Math.round(textWidth) > contentWidth) {
                    //与绘制一样逐字截断，每行至少一个字
                    String temp = texts.get(i);
                    float tempWidth = textWidth;
                    // Both loops stop with one character left, so splitting ends even when a
                    // single character is wider than the content area.
                    while (Math.round(tempWidth) > contentWidth && temp.length() > 1) {
                        int index = 0;
                        while (Math.round(tempWidth) > contentWidth && index < temp.length() - 1) {
                            index++;
                            tempWidth = paint.measureText((firstLine ? "" : "    ") + temp.substring(0, temp.length() - index));
                        }
                        totalLines += 1;
                        temp = temp.substring(temp.length() - index);
                        tempWidth = paint.measureText(temp);
                    }
                    // The final tail of a split string counts as its own line, and the next string
                    // starts fresh.
                    totalLines += 1;
                    stringBuilder = new StringBuilder();
                    textTotalWidth = 0;
                    firstLine = true;
                }
            }
        }
        // A non-empty builder is a pending line not yet counted.
        if (stringBuilder.toString().length() != 0) {
            totalLines += 1;
        }
        // Spacing appears only between lines: 3 lines of height 58 with spacing 5 and padding 10
        // give 3*58 + 5*2 + 10*2 = 204.
        return totalLines * textViewHeight + lineSpacing * (totalLines - 1) + padding * 2;
    }

}

/*
 * Keeps one process-wide instance holding the application context and the emoji codes from
 * R.array.emoji_names. init or getInstance must run before setText, because setText reads the
 * static instance directly. setText marks each occurrence of every code with an ImageSpan.
 * getBitmap draws the emoji drawable into a new bitmap.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;

/** Draws the emoji codes of message texts as images */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    private final Context context;
    private final String[] emojis;

    private ImageLoaderHelper(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        emojis = context.getResources().getStringArray(R.array.emoji_names);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
    }

    public static void setText(TextView textView, String text) {
        String plain = text == null ? "" : text;
        SpannableString spannable = new SpannableString(plain);
        for (String emoji : instance.emojis) {
            // The search resumes after the end of each match, so overlapping matches of one code
            // are not marked. For example, code "[a]" in "[a][a]" gets spans at 0 and 3.
            for (int i = plain.indexOf(emoji); i >= 0; i = plain.indexOf(emoji, i + emoji.length())) {
                spannable.setSpan(new ImageSpan(instance.context, R.drawable.ic_emoji), i, i + emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }

    public static ImageLoaderHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    /** the image of an emoji code, null for a code that is not an emoji */
    public Bitmap getBitmap(String emoji) {
        if (!java.util.Arrays.asList(emojis).contains(emoji)) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_emoji);
        // The bitmap is sized to the drawable's intrinsic width and height, and setBounds makes
        // the drawing fill all of it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}

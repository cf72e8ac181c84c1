package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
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
            for (int i = plain.indexOf(emoji); i >= 0; i = plain.indexOf(emoji, i + emoji.length())) {
                spannable.setSpan(new ImageSpan(instance.context, R.drawable.ic_emoji), i, i + emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
    }
}

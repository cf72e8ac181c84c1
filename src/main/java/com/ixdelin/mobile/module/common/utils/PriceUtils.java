package com.ixdelin.mobile.module.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;
import android.util.DisplayMetrics;

import com.ixdelin.mobile.module.common.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Money held in cents, shown in yuan: the shop's currency and product unit in texts, price styling */
public class PriceUtils {
    /**
     * Matches each yuan sign, half- or full-width, and each dot followed by digits. In "¥12.50"
     * the parts are "¥" and ".50". Any such dot in the text matches, whether it is in a price or
     * not.
     */
    private static final Pattern SMALL_PARTS = Pattern.compile("[¥￥]|\\.\\d+");

    /** cents as yuan with two decimals: 1250 -> "12.50" */
    public static String formatPrice(long cents) {
        // Locale.US keeps the dot as the decimal separator on every device locale, which
        // SMALL_PARTS relies on.
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    /** cents as yuan, a number (for a "%.2f") */
    public static double convertPrice(long cents) {
        return cents / 100.0;
    }

    /** the price text with the app's currency symbol in place of the yuan sign */
    public static String applyCurrency(Context context, String text) {
        // Both the half-width and the full-width sign are replaced.
        return text.replace("¥", context.getString(R.string.money_unit)).replace("￥", context.getString(R.string.money_unit));
    }

    public static int dpToPx(Context context, int dp) {
        // dp times density, rounded. 10 dp at density 2.75 is 27.5, which gives 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** draws the currency sign and the decimals of the prices in the text smaller, keeping its other styles */
    public static void applyPriceStyle(TextView textView) {
        // Copying the view's text keeps the spans it already has, so the new spans are added on
        // top.
        SpannableString text = new SpannableString(textView.getText());
        Matcher matcher = SMALL_PARTS.matcher(text);
        while (matcher.find()) {
            // Each match gets its own span at 0.8 of the text size.
            text.setSpan(new RelativeSizeSpan(0.8f), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    /** puts the product's unit in place of the default unit in the text */
    public static void applyUnit(TextView textView, String unit) {
        textView.setText(withUnit(textView.getContext(), textView.getText().toString(), unit));
    }

    /** the text with the product's unit in place of the default unit */
    public static String withUnit(Context context, String text, String unit) {
        // A null or empty unit leaves the text unchanged.
        if (TextUtils.isEmpty(unit)) {
            return text;
        }
        // Every occurrence of the default unit is replaced.
        return text.replace(context.getString(R.string.productUnit), unit);
    }

    /**
     * A points product shows "points + price" in the colour; any other keeps its price text, styled.
     */
    public static void showIntegralPrice(TextView textView, int colorRes, boolean integral, int integralAmount, long price) {
        if (!integral) {
            applyPriceStyle(textView);
            return;
        }
        Context context = textView.getContext();
        // A price of zero or below shows points only. 100 points with 1250 cents fills
        // integral_price_with_money with 100 and "12.50".
        String text = price > 0
                ? String.format(context.getString(R.string.integral_price_with_money), integralAmount, formatPrice(price))
                : String.format(context.getString(R.string.integral_price), integralAmount);
        // The currency is swapped in before the colour span, so that span covers the final text.
        SpannableString styled = new SpannableString(applyCurrency(context, text));
        styled.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styled);
        // Runs after setText, so the size spans go over the colour span, which the copy keeps.
        applyPriceStyle(textView);
    }

    /** the screen's width in px */
    public static int getScreenWidth(Activity activity) {
        return displayMetrics(activity).widthPixels;
    }

    /** the screen's height in px */
    public static int getScreenHeight(Activity activity) {
        return displayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics displayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fresh metrics are read on each call, so a rotation is seen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}

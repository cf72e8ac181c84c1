/*
 * Builds text for the empty-cart tip and the title of a panic period. buildPanicPeriodTitle
 * compares the current time with the period's start and end, and with the end of today from
 * getEndOfTodayMillis, to choose a status line shown under the title.
 */
package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources.Strings;
import com.ixdelin.mobile.module.business.models.PanicPeriod;

import java.util.Calendar;
import java.util.Date;

public class PanicPeriodUtils {

    /**
     * 设置空购物车的提示
     */
    public static void setCartEmptyTip(TextView emptyTip) {
        // A null view is ignored.
        if (emptyTip == null) {
            return;
        }
        Context context = emptyTip.getContext();
        String cart = context.getResources().getString(Strings.activity_main_nav_bcart);
        // When the navigation name is empty, the tab name is used instead. The chosen name fills
        // the placeholder in the tip format.
        if (TextUtils.isEmpty(cart)) {
            cart = context.getResources().getString(Strings.activity_main_tab_bcart);
        }
        String strFormat = context.getResources().getString(Strings.activity_cart_empty_tip);
        emptyTip.setText(String.format(strFormat, cart));
    }

    /**
     * 显示Title
     */
    public static SpannableString buildPanicPeriodTitle(Context context, PanicPeriod panicPeriod) {
        SpannableString title;
        long todayEndMillis = getEndOfTodayMillis();
        // Example: at 10:00, a period starting at 15:00 today gets the will-start line. A start
        // later than today's end gets the tomorrow line, a time between start and end gets the
        // happening line, and anything else gets the over line.
        if (System.currentTimeMillis() < panicPeriod.getStart()) {
            if (panicPeriod.getStart() > todayEndMillis) {
                title = new SpannableString(panicPeriod.getTitle() + "\n" + context.getResources().getString(Strings.panic_period_tomorrow_begin));
            } else {
                title = new SpannableString(panicPeriod.getTitle() + "\n" + context.getResources().getString(Strings.pro_product_adapter_will_start));
            }
        } else if (System.currentTimeMillis() < panicPeriod.getEnd()) {
            title = new SpannableString(panicPeriod.getTitle() + "\n" + context.getResources().getString(Strings.panic_period_happening));
        } else {
            title = new SpannableString(panicPeriod.getTitle() + "\n" + context.getResources().getString(Strings.panic_period_over));
        }
        // Enlarges the first five characters by 1.4 times. The combined text must be at least five
        // characters long, or setSpan throws.
        title.setSpan(new RelativeSizeSpan(1.4f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    /**
     * Uses the default time zone and returns the last millisecond of the current day,
     * 23:59:59.999.
     */
    public static long getEndOfTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTimeInMillis();
    }
}

package com.ixdelin.mobile.module.common.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.ixdelin.mobile.module.common.R;

/** Styles a list item's card view */
public class CardStyleUtils {

    /** a raised card: the card background and a shadow */
    public static void applyCardStyle(View card) {
        card.setBackgroundResource(R.drawable.mcommon_bg_card);
        ViewCompat.setElevation(card, DisplayUtils.dpToPx(card.getContext(), 2));
    }

    /** a flat card: the card background without a shadow */
    public static void applyFlatStyle(View card) {
        card.setBackgroundResource(R.drawable.mcommon_bg_card);
        ViewCompat.setElevation(card, 0);
    }
}

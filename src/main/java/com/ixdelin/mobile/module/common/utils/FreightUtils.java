/*
 * Maps a numeric delivery code to a display string taken from the app's resources.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import com.ixdelin.mobile.module.common.R;

/** The shown names of the delivery (express) codes */
public class FreightUtils {

    /**
     * -10 gives freight_free, -2 gives freight_no_post, -1 gives freight_region_not_support and 5
     * gives freight_self_fetch. Every other value, including 0, falls back to freight_express.
     */
    public static String getAlias(Context context, int express) {
        switch (express) {
            case -10:
                return context.getString(R.string.freight_free);
            case -2:
                return context.getString(R.string.freight_no_post);
            case -1:
                return context.getString(R.string.freight_region_not_support);
            case 5:
                return context.getString(R.string.freight_self_fetch);
            default:
                return context.getString(R.string.freight_express);
        }
    }
}

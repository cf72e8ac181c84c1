package com.ixdelin.mobile.module.business.util;

import android.text.TextUtils;

import com.ixdelin.mobile.module.business.models.Order;

public class OrderSplitHelper {

    /** whether the order was sent with a tracking number to follow */
    public static boolean hasExpress(Order order) {
        return !TextUtils.isEmpty(order.getExpressNum());
    }
}

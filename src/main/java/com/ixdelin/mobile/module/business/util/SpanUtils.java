package com.ixdelin.mobile.module.business.util;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.models.Item;

public class SpanUtils {

    public interface Listener {
        void onAdded();
    }

    /** puts an order line into the saved cart again, then tells the listener */
    public static void addToCart(Context context, Order order, Item item, Listener listener) {
        CartManager.getInstance(context).addProduct(ProductData.fromOrderItem(item, order.getMallId()));
        listener.onAdded();
    }
}

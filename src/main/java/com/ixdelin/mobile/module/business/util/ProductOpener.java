/*
 * Opens a product's detail screen by starting ProductDetailActivity, with the product id under the
 * string extra "id".
 */
package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;

public class ProductOpener {

    /** opens the product's detail page */
    public static void openProduct(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // The id is passed as given, null included.
        intent.putExtra("id", productId);
        context.startActivity(intent);
    }
}

/*
 * Builds intents for the shop and product screens by class-name string, so this module needs no
 * compile-time reference to the business module. Both intents pass the id under the "id" extra.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.Intent;

public class ProductNavigator {

    /** the mall's shop page, in the business module */
    public static Intent getMallIntent(Context context, String mallId) {
        Intent intent = new Intent();
        // A wrong class name shows up only when the intent is started, not at build time.
        intent.setClassName(context, "com.ixdelin.mobile.module.business.activities.ShopActivity");
        intent.putExtra("id", mallId);
        return intent;
    }

    /** the product's page, in the business module */
    public static Intent getProductIntent(Context context, String productId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ixdelin.mobile.module.business.activities.ProductDetailActivity");
        intent.putExtra("id", productId);
        return intent;
    }
}

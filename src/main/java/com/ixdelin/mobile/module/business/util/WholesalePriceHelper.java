/*
 * Works out wholesale tier prices for a product. Each tier list is looked up by a custom attribute
 * id string, falling back to the "default" key. getWholesalePriceForCount walks the tiers for a
 * quantity, getWholesalePriceOrDefault swaps in a caller's price when that gives nothing, and
 * getStartWholesaleCount returns the first tier's threshold.
 */
package com.ixdelin.mobile.module.business.util;

import android.text.TextUtils;

import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;
import java.util.Map;

public class WholesalePriceHelper {

    /**
     * True only when the panic switch is on, the promotion type is 8 and the wholesale price map
     * exists and is non-empty. The product must be non-null, because it is read before any check.
     */
    public static boolean isPanicWholesale(Product product) {
        LogUtils.e("isMultiSpec" + product.isMultiSpec());
        LogUtils.e("isPanicSwitch" + product.isPanicSwitch());
        return product.isPanicSwitch()
                && product.getPromotionType() == 8
                && product.getWholesalePricesData() != null
                && product.getWholesalePricesData().getWholesalePrices() != null
                && product.getWholesalePricesData().getWholesalePrices().size() > 0;
    }

    /**
     * 获取数量对应的批发价
     */
    public static long getWholesalePriceForCount(Product.WholesalePricesData wholesalePricesData, String customAttrIds, int count) {
        LogUtils.e("customAttrIds +   " +customAttrIds);
        List<Product.WholesalePrices> wholesalePrices = null;
        Map<String, List<Product.WholesalePrices>> wholesalePricesMap = wholesalePricesData.getWholesalePrices();
        // An empty id, or one missing from the map, falls back to the "default" list. The map
        // itself must be non-null.
        if (!TextUtils.isEmpty(customAttrIds) && wholesalePricesMap.containsKey(customAttrIds)) {
            wholesalePrices = wholesalePricesMap.get(customAttrIds);
        } else {
            // 这是否有获取默认批发价
            wholesalePrices = wholesalePricesMap.get("default");
        }

        long wholesalePrice = 0;
        if (wholesalePrices != null && wholesalePrices.size() > 0) {
            // Keeps the price of the last tier whose start count is at or below the quantity.
            // Example: for tiers 1→500, 10→450 and 50→400, a count of 12 gives 450.
            for (Product.WholesalePrices prices : wholesalePrices) {
                if (count >= prices.getStartWholesaleCount()) {
                    wholesalePrice = prices.getWholesalePrice();
                }
            }
            // When no tier matches, or the matched price is zero or less, the first tier's price
            // is used. With the tiers above, a count of 0 gives 500.
            if (wholesalePrice <= 0) {
                wholesalePrice = wholesalePrices.get(0).getWholesalePrice();
            }
        }
        // Returns 0 when there is no list for the key, or the list is empty.
        return wholesalePrice;
    }

    /**
     * 获取数量对应的批发价，如果没有则取默认的
     */
    public static long getWholesalePriceOrDefault(Product.WholesalePricesData wholesalePricesData, String customAttrIds, int count, long defaultPrice) {
        long wholesalePrice = getWholesalePriceForCount(wholesalePricesData, customAttrIds, count);
        // A computed price of zero or less falls back to defaultPrice.
        if (wholesalePrice > 0) {
            return wholesalePrice;
        }
        return defaultPrice;
    }

    public static int getStartWholesaleCount(Product.WholesalePricesData wholesalePricesData, String customAttrIds) {
        List<Product.WholesalePrices> wholesalePrices = null;
        Map<String, List<Product.WholesalePrices>> wholesalePricesMap = wholesalePricesData.getWholesalePrices();
        if (!TextUtils.isEmpty(customAttrIds) && wholesalePricesMap.containsKey(customAttrIds)) {
            wholesalePrices = wholesalePricesMap.get(customAttrIds);
        } else {
            // 这是否有获取默认批发价
            wholesalePrices = wholesalePricesMap.get("default");
        }
        if (wholesalePrices != null && wholesalePrices.size() > 0) {
            // Returns the first tier's start count. When no list exists for the key, it returns 1.
            return wholesalePrices.get(0).getStartWholesaleCount();
        }
        return 1;
    }
}

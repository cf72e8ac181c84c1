package com.ixdelin.mobile.module.business.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.ArrayList;
import java.util.List;

/** The rules of the special offers the cart's products are in, kept in the store "special_offers" by offer id */
public class PromotionManager {
    private static PromotionManager instance;
    private final Context context;

    private PromotionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PromotionManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PromotionManager(context);
        }
        return instance;
    }

    /** the offer's rules; none for no offer */
    public List<Promotion> getPromotions(String specialOfferId) {
        String json = context.getSharedPreferences("special_offers", Context.MODE_PRIVATE).getString(String.valueOf(specialOfferId), null);
        List<Promotion> promotions = json == null ? null : new Gson().<List<Promotion>>fromJson(json, new TypeToken<List<Promotion>>() {
        }.getType());
        return promotions == null ? new ArrayList<Promotion>() : promotions;
    }
}

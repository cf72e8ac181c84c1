package com.ixdelin.mobile.module.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.ArrayList;

/** The app's saved cart: its lines (ProductData) kept as JSON in the store "cart" */
public class CartManager {
    private static CartManager instance;
    private final Context context;
    private final SharedPreferences store;
    private final Gson gson = new Gson();

    private CartManager(Context context) {
        this.context = context.getApplicationContext();
        store = this.context.getSharedPreferences("cart", Context.MODE_PRIVATE);
    }

    public static synchronized CartManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CartManager(context);
        }
        return instance;
    }

    private ArrayList<ProductData> load() {
        ArrayList<ProductData> products = gson.fromJson(store.getString("products", "[]"), new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        return products == null ? new ArrayList<ProductData>() : products;
    }

    private void save(ArrayList<ProductData> products) {
        store.edit().putString("products", gson.toJson(products)).apply();
    }

    /** saves the line's new count or check in place of the same line */
    public void updateProduct(ProductData product) {
        ArrayList<ProductData> products = load();
        int index = products.indexOf(product);
        if (index >= 0) {
            products.set(index, product);
            save(products);
        }
    }

    /** adds the line, or its count to the same line already in the cart */
    public void addProduct(ProductData product) {
        ArrayList<ProductData> products = load();
        int index = products.indexOf(product);
        if (index >= 0) {
            products.get(index).setCount(products.get(index).getCount() + product.getCount());
        } else {
            products.add(product);
        }
        save(products);
    }
}

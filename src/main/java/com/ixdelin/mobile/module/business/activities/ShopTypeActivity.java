package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * A shop category's sub-categories (extras "intent_key_mall_id", "intent_key_category_id", "intent_key_category_name"); only its entry is here.
 */
public class ShopTypeActivity extends AppCompatActivity {
}

package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The products of a category (extras "title", "id", "shop_id", "from_shop"); only its entry is here.
 */
public class ProductsActivity extends AppCompatActivity {
}

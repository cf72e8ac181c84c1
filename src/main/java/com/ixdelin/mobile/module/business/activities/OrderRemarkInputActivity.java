package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/** The remark input for an order line (extras "intent_key_product_item", "intent_key_shop_flag"); only its entry is here. */
public class OrderRemarkInputActivity extends AppCompatActivity {
}

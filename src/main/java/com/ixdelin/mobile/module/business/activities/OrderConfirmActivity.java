package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The order confirmation screen (extras "mall_id", "freight_id", "intent_key_product_data_list");
 * only its entry is here.
 */
public class OrderConfirmActivity extends AppCompatActivity {
}

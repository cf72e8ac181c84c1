package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/** The redemption record of an order line (extras "intent_key_order_id", "intent_key_item_id", "intent_key_is_mall"); only its entry is here. */
public class ProductCheckDetailActivity extends AppCompatActivity {
}

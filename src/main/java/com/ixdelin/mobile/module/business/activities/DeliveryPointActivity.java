package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/** The self-pickup point picker (extras "address_id", "intent_key_latitude", "intent_key_longitude", "position", "mall_id", "selected_id"); only its entry is here. */
public class DeliveryPointActivity extends AppCompatActivity {
}

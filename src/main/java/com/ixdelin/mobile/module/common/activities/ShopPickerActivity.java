package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Picks a shop: the adapters of its list hand the chosen shop back as the result ("mallId", "title") and finish it; only its entry is here.
 */
public class ShopPickerActivity extends AppCompatActivity {
}

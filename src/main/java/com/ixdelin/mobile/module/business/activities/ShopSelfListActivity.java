package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The shops of a self-run category (extras "title", "id"); only its entry is here.
 */
public class ShopSelfListActivity extends AppCompatActivity {
}

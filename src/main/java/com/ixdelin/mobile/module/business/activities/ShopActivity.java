package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * A mall's shop page (extra "id"): the app's screen that ProductNavigator opens; only its entry is here.
 */
public class ShopActivity extends AppCompatActivity {
}

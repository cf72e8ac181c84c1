package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The shop picker screen, which lists the zones (RegionAreaAdapter) and answers the picked zone's
 * code and name; only its entry is here.
 */
public class ShopPickerActivity extends AppCompatActivity {
}

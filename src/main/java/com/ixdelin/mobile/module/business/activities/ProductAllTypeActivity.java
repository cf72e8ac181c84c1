package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen of all product categories (extra "title"): only its entry is here.
 */
public class ProductAllTypeActivity extends AppCompatActivity {
}

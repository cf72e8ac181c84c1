package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * A product's page (extra "id"): only its entry is here.
 */
public class ProductDetailActivity extends AppCompatActivity {
}

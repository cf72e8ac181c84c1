package com.ixdelin.mobile.module.business.activities;

import android.app.Activity;

/** a product's page; only opened here */
public class ProductDetailActivity extends Activity {
}

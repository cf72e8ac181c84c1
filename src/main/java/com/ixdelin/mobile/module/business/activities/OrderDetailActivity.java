package com.ixdelin.mobile.module.business.activities;

import android.app.Activity;

/** an order's page; only opened here */
public class OrderDetailActivity extends Activity {
}

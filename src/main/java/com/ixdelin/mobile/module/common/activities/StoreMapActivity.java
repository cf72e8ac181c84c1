package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;

/** the map of a store's place; only opened here */
public class StoreMapActivity extends Activity {
}

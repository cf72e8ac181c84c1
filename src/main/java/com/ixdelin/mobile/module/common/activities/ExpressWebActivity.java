package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;

/** a parcel's tracking page; only opened here */
public class ExpressWebActivity extends Activity {
}

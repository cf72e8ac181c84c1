package com.ixdelin.mobile.module.business.activities;

import android.app.Activity;

/** the search screen; only opened here */
public class SearchActivity extends Activity {
}

package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;

/** The screen that adds or edits an address (opened for a result) */
public class AddAddressActivity extends Activity {
}

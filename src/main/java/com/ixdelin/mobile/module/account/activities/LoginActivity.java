package com.ixdelin.mobile.module.account.activities;

import android.app.Activity;

/** the sign-in screen; only opened here */
public class LoginActivity extends Activity {
}

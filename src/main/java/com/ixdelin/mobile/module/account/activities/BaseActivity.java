package com.ixdelin.mobile.module.account.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the account screens: tracks whether the screen is in the foreground and tells
 * subclasses when it becomes visible or hidden.
 */
public class BaseActivity extends AppCompatActivity {
    /** true while the screen is resumed */
    protected boolean isActive;

    @Override
    protected void onStart() {
        super.onStart();
        onVisibilityChanged(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onVisibilityChanged(false);
    }

    public void onVisibilityChanged(boolean visible) {
    }
}

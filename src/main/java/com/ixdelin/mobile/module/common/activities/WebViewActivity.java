package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's web page screen (extras "intent_key_url", "intent_key_title", or "intent_key_content"): only its entry is here.
 */
public class WebViewActivity extends AppCompatActivity {
}

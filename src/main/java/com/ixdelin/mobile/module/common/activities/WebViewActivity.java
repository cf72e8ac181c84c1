package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The web page screen (extras "intent_key_title", and "intent_key_url" or "intent_key_content", the page's address or html):
 * the app's screen that the code opens; only its entry is here.
 */
public class WebViewActivity extends AppCompatActivity {
}

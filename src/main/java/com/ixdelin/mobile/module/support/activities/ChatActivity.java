package com.ixdelin.mobile.module.support.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Chat with a customer service (extra "user_id"): the app's screen that the message center opens;
 * only its entry is here.
 */
public class ChatActivity extends AppCompatActivity {
}

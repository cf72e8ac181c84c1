package com.ixdelin.mobile.module.account.activities;

/**
 * System notices screen: the app's screen that the message center opens; only its entry is here.
 */
public class MessageNoticeActivity extends BaseActivity {
}

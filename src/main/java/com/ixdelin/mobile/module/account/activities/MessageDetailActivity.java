package com.ixdelin.mobile.module.account.activities;

/**
 * A system message's screen (extra "msg": the MessageInfo): the app's screen that the message list
 * opens; only its entry is here.
 */
public class MessageDetailActivity extends BaseActivity {
}

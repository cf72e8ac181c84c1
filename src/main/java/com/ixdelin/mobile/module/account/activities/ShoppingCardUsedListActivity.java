package com.ixdelin.mobile.module.account.activities;

import android.app.Activity;

/** The usage records of a shopping card (extras "cardId", "cardNo") */
public class ShoppingCardUsedListActivity extends Activity {
}

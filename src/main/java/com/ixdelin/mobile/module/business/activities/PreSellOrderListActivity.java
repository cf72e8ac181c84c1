package com.ixdelin.mobile.module.business.activities;

import android.app.Activity;

/** the presale orders; only opened here */
public class PreSellOrderListActivity extends Activity {
}

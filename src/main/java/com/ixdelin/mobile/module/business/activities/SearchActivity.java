package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Product search (extras "voucher_id", "voucher_info": the products a voucher can be used on): the
 * app's screen that the voucher list opens; only its entry is here.
 */
public class SearchActivity extends AppCompatActivity {
}

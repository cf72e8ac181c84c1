package com.ixdelin.mobile.module.business.activities;

import android.support.v7.app.AppCompatActivity;

/** The vouchers usable on an order group (extras "product_position", "voucher_id", "mall_id", "products"); only its entry is here. */
public class OrderVoucherListActivity extends AppCompatActivity {
}

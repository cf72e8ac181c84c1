package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;

/** a voucher's details; only opened here */
public class VoucherDetailActivity extends Activity {
}

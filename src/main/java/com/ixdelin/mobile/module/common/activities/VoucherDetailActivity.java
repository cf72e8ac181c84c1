package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * A voucher's screen (extras "voucher": the MemberVoucher, "voucher_type": whether it is a gift
 * voucher): the app's screen that the voucher list opens; only its entry is here.
 */
public class VoucherDetailActivity extends AppCompatActivity {
}

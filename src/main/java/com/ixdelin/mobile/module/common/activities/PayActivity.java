package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The payment screen (extras "payType", "bilNum", "order_subject", "order_price", "objectId"), opened
 * for a result. Billing is not rebuilt: only its entry is here, so it never reports paid (RESULT_OK).
 */
public class PayActivity extends AppCompatActivity {
}

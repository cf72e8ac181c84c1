package com.ixdelin.mobile.module.account.activities;

/**
 * A refund request's progress (extra "service_progress": the SaleServiceProgress): the app's screen that the after-sale
 * list opens; only its entry is here.
 */
public class AfterSaleRefundProgressActivity extends BaseActivity {
}

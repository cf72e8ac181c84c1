package com.ixdelin.mobile.module.business.api;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.ApiClient;

import okhttp3.ResponseBody;

/** The business module's calls to the mall server */
public class BusinessApiClient {
    private static BusinessApiClient instance;

    public static synchronized BusinessApiClient getInstance() {
        if (instance == null) {
            instance = new BusinessApiClient();
        }
        return instance;
    }

    /** collects the voucher for the signed-in user; the answer is the voucher as collected (with its validity) */
    public void receiveVoucher(long voucherId, ApiCallbacks.Callback<ResponseBody> callback) {
        ApiClient.post("/vouchers/" + voucherId + "/receive", null, ResponseBody.class, callback);
    }
}

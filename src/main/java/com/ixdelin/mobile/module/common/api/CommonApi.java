package com.ixdelin.mobile.module.common.api;

import com.ixdelin.mobile.module.cms.models.Cms;

import okhttp3.ResponseBody;

/** The mall server's calls that several modules share */
public class CommonApi {
    private static CommonApi instance;

    public static synchronized CommonApi getInstance() {
        if (instance == null) {
            instance = new CommonApi();
        }
        return instance;
    }

    public void getCms(String id, ApiCallbacks.Callback<Cms> callback) {
        ApiClient.get("/cms/" + id, Cms.class, callback);
    }

    /** claims the voucher for the signed-in user; the answer is the claimed voucher (with its dates) */
    public void fetchVoucher(long objectId, ApiCallbacks.Callback<ResponseBody> callback) {
        ApiClient.post("/vouchers/" + objectId + "/receive", null, ResponseBody.class, callback);
    }

    /** the same claim through the member route */
    public void fetchVoucherAlt(long objectId, ApiCallbacks.Callback<ResponseBody> callback) {
        ApiClient.post("/member/vouchers/" + objectId + "/receive", null, ResponseBody.class, callback);
    }
}

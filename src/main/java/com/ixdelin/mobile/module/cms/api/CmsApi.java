package com.ixdelin.mobile.module.cms.api;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.ApiClient;

import okhttp3.ResponseBody;

/** The mall server's CMS calls */
public class CmsApi {
    private static CmsApi instance;

    public static synchronized CmsApi getInstance() {
        if (instance == null) {
            instance = new CmsApi();
        }
        return instance;
    }

    /** buys the article with the signed-in user's points */
    public void payCms(String cmsId, ApiCallbacks.Callback<ResponseBody> callback) {
        ApiClient.post("/cms/" + cmsId + "/pay", null, ResponseBody.class, callback);
    }
}

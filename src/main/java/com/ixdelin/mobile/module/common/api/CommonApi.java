package com.ixdelin.mobile.module.common.api;

import com.ixdelin.mobile.module.cms.models.Cms;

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
}

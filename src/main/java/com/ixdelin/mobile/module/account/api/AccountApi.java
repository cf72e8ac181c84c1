/*
 * Wraps three server calls of the account module behind one lazily created instance. Each method
 * builds a request path, pairs it with a Gson TypeToken for the expected result type and passes
 * the caller's callback straight on to ApiClient. Nothing is kept between calls apart from the
 * instance itself.
 */
package com.ixdelin.mobile.module.account.api;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.account.models.MallInfoByService;
import com.ixdelin.mobile.module.account.models.MessageInfo;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.ApiClient;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;

public class AccountApi {
    private static AccountApi instance;

    /**
     * The method is synchronized so that two threads asking at first use cannot each create an
     * instance.
     */
    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /** the malls whose customer-service accounts are among these IM user ids */
    public void fetchMallData(ArrayList<String> imUserIds, ApiCallbacks.Callback<ArrayList<MallInfoByService>> callback) {
        // The anonymous TypeToken subclass keeps the generic list type at runtime, which a plain
        // class literal would lose to erasure.
        ApiClient.post("/malls/byService", imUserIds, new TypeToken<ArrayList<MallInfoByService>>() {
        }.getType(), callback);
    }

    /** system notices, newest first */
    public void getMessages(int limit, int skip, ApiCallbacks.Callback<MaxResponse<MessageInfo>> callback) {
        ApiClient.get("/messages?limit=" + limit + "&skip=" + skip, new TypeToken<MaxResponse<MessageInfo>>() {
        }.getType(), callback);
    }

    /** system messages of one type (1-4), newest first */
    public void getMessages(int type, int limit, int skip, ApiCallbacks.Callback<MaxResponse<MessageInfo>> callback) {
        // The type is put into the query exactly as given, with no range check here. limit and
        // skip page through results, so limit 20 with skip 40 asks for the third page of 20.
        ApiClient.get("/messages?type=" + type + "&limit=" + limit + "&skip=" + skip, new TypeToken<MaxResponse<MessageInfo>>() {
        }.getType(), callback);
    }
}

/*
 * A lazily created single instance that builds the customer-service list path and passes it, with
 * the result type and callback, to ApiClient.get.
 */
package com.ixdelin.mobile.module.support.api;

import android.net.Uri;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.ApiClient;
import com.ixdelin.mobile.module.support.models.CustomerServiceList;

public class SupportApi {
    private static SupportApi instance;

    public static synchronized SupportApi getInstance() {
        if (instance == null) {
            instance = new SupportApi();
        }
        return instance;
    }

    public void getCustomerServices(int skip, int limit, String keyword, ApiCallbacks.Callback<CustomerServiceList> callback) {
        // Skip 20 with limit 10 gives "?skip=20&limit=10&keyword=..."; the keyword is URL-encoded
        // so spaces or & in it cannot break the query.
        ApiClient.get("/customerServices?skip=" + skip + "&limit=" + limit + "&keyword=" + Uri.encode(keyword),
                CustomerServiceList.class, callback);
    }
}

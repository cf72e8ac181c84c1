package com.ixdelin.mobile.module.business.api;

import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.ApiClient;
import com.ixdelin.mobile.module.common.models.Product;

public class BusinessApiClient {
    private static BusinessApiClient instance;

    public static synchronized BusinessApiClient getInstance() {
        if (instance == null) {
            instance = new BusinessApiClient();
        }
        return instance;
    }

    /** a course's chapters, a page at a time */
    public void fetchProductChapters(String productId, int offset, int limit, ApiCallbacks.Callback<ProductChapters> callback) {
        ApiClient.get("/products/" + productId + "/chapters?skip=" + offset + "&limit=" + limit, ProductChapters.class, callback);
    }

    /** the sections of one chapter of a course */
    public void fetchProductChapter(String productId, String chapterId, ApiCallbacks.Callback<ProductChapters> callback) {
        ApiClient.get("/products/" + productId + "/chapters/" + chapterId, ProductChapters.class, callback);
    }

    public void fetchProduct(String productId, ApiCallbacks.Callback<Product> callback) {
        ApiClient.get("/products/" + productId, Product.class, callback);
    }
}

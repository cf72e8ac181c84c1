package com.ixdelin.mobile.module.business.api;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.ApiClient;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.MallScopeBase;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductCustomData;

import java.util.List;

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

    /** the custom order fields of these products */
    public void getProductCustomData(List<Long> productIds, ApiCallbacks.Callback<List<ProductCustomData>> callback) {
        ApiClient.post("/products/customData", productIds, new TypeToken<List<ProductCustomData>>() {
        }.getType(), callback);
    }

    /** the delivery scope of a mall */
    public void getMallScopeByMallId(String mallId, ApiCallbacks.Callback<MallScopeBase> callback) {
        ApiClient.get("/mallScope?mallId=" + mallId, MallScopeBase.class, callback);
    }

    /** the delivery scope of the mall that owns this freight template */
    public void getMallScopeByFreightId(String freightId, ApiCallbacks.Callback<MallScopeBase> callback) {
        ApiClient.get("/mallScope?freightId=" + freightId, MallScopeBase.class, callback);
    }

    public void getFreightTemplate(String freightId, ApiCallbacks.Callback<Freight> callback) {
        ApiClient.get("/freights/" + freightId, Freight.class, callback);
    }

    /** the fees of an order being confirmed, one result per request */
    public void getOrderFee(String userId, List<ReqOrderFee> requests, ApiCallbacks.Callback<OrderFee> callback) {
        ApiClient.post("/orders/fee?userId=" + userId, requests, OrderFee.class, callback);
    }

    /** collects the voucher for the signed-in user; the answer is the voucher as collected (with its validity) */
    public void receiveVoucher(long voucherId, ApiCallbacks.Callback<ResponseBody> callback) {
        ApiClient.post("/vouchers/" + voucherId + "/receive", null, ResponseBody.class, callback);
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

    /** a product's reviews, with their count */
    public void fetchProductComments(String productId, ApiCallbacks.Callback<MaxResponse<Comment>> callback) {
        ApiClient.get("/products/" + productId + "/comments", new TypeToken<MaxResponse<Comment>>() {
        }.getType(), callback);
    }
}

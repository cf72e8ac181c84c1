/*
 * ApiClient invokes exactly one of these per request, on the main thread.
 */
package com.ixdelin.mobile.module.common.api;

public class ApiCallbacks {

    public interface Callback<T> {
        void onSuccess(T response);

        void onFail(Throwable throwable);
    }
}

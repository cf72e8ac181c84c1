/*
 * get and post build an OkHttp request against the base address, and enqueue runs it
 * asynchronously on the single shared client. The whole response text is read first. A non-success
 * status becomes an IOException; otherwise the text is converted to the requested type. The
 * outcome is posted to the callback through a main-looper Handler. The OkHttpClient and Gson
 * instances are static and shared by every call.
 */
package com.ixdelin.mobile.module.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP calls to the mall server shared by the API clients: JSON through Gson, callbacks on the
 * main thread (a ResponseBody type hands over the body itself). A failure carries the server's error body as its message.
 * The server's address is the setting "mall.baseUrl" (default: this machine, port 8080).
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    private static String getBaseUrl() {
        // The property is read on each request, so changing it affects later calls without
        // rebuilding the client.
        return System.getProperty("mall.baseUrl", "http://127.0.0.1:8080");
    }

    public static <T> void get(String path, Type type, ApiCallbacks.Callback<T> callback) {
        enqueue(new Request.Builder().url(getBaseUrl() + path).build(), type, callback);
    }

    public static <T> void post(String path, Object body, Type type, ApiCallbacks.Callback<T> callback) {
        // Gson turns a null body into the JSON text null, which is what the callers that pass null
        // send.
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(body));
        enqueue(new Request.Builder().url(getBaseUrl() + path).post(requestBody).build(), type, callback);
    }

    @SuppressWarnings("unchecked")
    private static <T> void enqueue(Request request, final Type type, final ApiCallbacks.Callback<T> callback) {
        // OkHttp calls onFailure and onResponse on its own worker threads, so results are handed
        // to the UI thread through this Handler.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onFail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check so that an error response's text
                    // can become the exception message.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException(text);
                    }
                    // For ResponseBody the text is rewrapped in a new body, because the original
                    // is closed in finally.
                    final T result = type == ResponseBody.class ? (T) ResponseBody.create(JSON, text) : gson.fromJson(text, type);
                    main.post(() -> callback.onSuccess(result));
                } catch (final Exception e) {
                    main.post(() -> callback.onFail(e));
                } finally {
                    // Closing in finally releases the connection whether conversion succeeded or
                    // threw.
                    response.close();
                }
            }
        });
    }
}

/*
 * Builds one POST request per instance and sends it asynchronously on App's shared client, with
 * results delivered through OkHttpCallback. post or postAsync must come before setCallback,
 * because setCallback sends whatever request was last stored.
 */
package com.example.infoxmed_android.net;

import android.os.Handler;
import android.os.Looper;

import com.example.infoxmed_android.App;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * build().postAsync(url, map).setCallback(cb): posts the map as a JSON body ("{}" for null) on
 * App's client and hands the reply text, or the failure, to cb on the main thread.
 */
public class OkHttpUtils {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Tied to the main looper, so callbacks run on the UI thread whichever OkHttp thread finished
     * the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by post and null until then; each post replaces it.
     */
    private Request request;

    public static OkHttpUtils build() {
        return new OkHttpUtils();
    }

    public OkHttpUtils postAsync(String url, HashMap<String, Object> data) {
        // A null map sends an empty JSON object instead of Gson's output for null.
        return post(url, RequestBody.create(JSON, data == null ? "{}" : new Gson().toJson(data)));
    }

    public OkHttpUtils post(String url, RequestBody body) {
        request = new Request.Builder().url(url).post(body).build();
        return this;
    }

    /**
     * Sends the request. A reply with an HTTP error status is reported as an error.
     */
    public void setCallback(final OkHttpCallback callback) {
        // enqueue returns at once; OkHttp performs the call on its own threads.
        App.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on OkHttp's thread, so the main thread receives only a
                // finished String.
                final String body = response.body().string();
                final int status = response.code();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success; e.g. a 404 reaches onError as IOException
                        // "HTTP 404" and its body is dropped.
                        if (status >= 200 && status < 300) {
                            callback.onResponse(body);
                        } else {
                            callback.onError(new IOException("HTTP " + status));
                        }
                    }
                });
            }
        });
    }

    public interface OkHttpCallback {
        void onResponse(String json);

        void onError(Exception e);
    }
}

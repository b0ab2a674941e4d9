package com.example.infoxmed_android.persenter;

import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Posts to Urls.BASEURL + path and hands the reply, parsed by Gson into the given class, to
 * MyView.success on the main thread. A failed request, an HTTP error status or a reply that does
 * not parse goes to MyView.error.
 */
public class MyPresenterImpl {
    private final MyView mView;

    public MyPresenterImpl(MyView view) {
        mView = view;
    }

    public void getpost(String path, RequestBody body, Class<?> cls) {
        post(path, body, cls);
    }

    /**
     * The map goes as a JSON body, as in getpost.
     */
    public void getpost1(String path, HashMap<String, Object> map, Class<?> cls) {
        post(path, RequestBody.create(OkHttpUtils.JSON, new Gson().toJson(map)), cls);
    }

    /**
     * Multipart form: each key is written as the part's name (a key may carry its own
     * filename attribute).
     */
    public void image(String path, HashMap<String, RequestBody> map, Class<?> cls) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""), entry.getValue());
        }
        post(path, builder.build(), cls);
    }

    private void post(String path, RequestBody body, final Class<?> cls) {
        OkHttpUtils.build().post(Urls.BASEURL + path, body).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String json) {
                Object bean;
                try {
                    bean = new Gson().fromJson(json, cls);
                } catch (RuntimeException e) {
                    mView.error(e.toString());
                    return;
                }
                if (bean == null) {
                    mView.error("empty reply");
                } else {
                    mView.success(bean);
                }
            }

            @Override
            public void onError(Exception e) {
                mView.error(e.toString());
            }
        });
    }
}

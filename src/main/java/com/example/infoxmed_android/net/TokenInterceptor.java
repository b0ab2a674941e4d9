/*
 * Adds the stored token and a User-Agent header to every request, then reads the response body
 * without consuming it to check the code field in its JSON. A code of 401 or 403 is turned into a
 * message for the Handler, which clears login state and posts a logout event on 401, or clears the
 * "ishy" flag on 403. The response itself is always returned unchanged.
 */
package com.example.infoxmed_android.net;

import android.os.Handler;
import android.os.Message;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.base.BaseEntity;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.utile.LogUtil;
import com.example.infoxmed_android.utile.SharedPreferencesUtils;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // The token is read from SpzUtils on each request, so a new login applies to the next call
        // without rebuilding the client.
        Request request = original.newBuilder().addHeader("ToKen", SpzUtils.getString("token"))
                .addHeader("User-Agent", SystemUtil.getUserAgent())
                .build();
        LogUtil.d("TokenInterceptor", "User-Agent：" + request.header("User-Agent"));
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        MediaType contentType = responseBody.contentType();
        // The charset comes from the Content-Type header, defaulting to UTF-8 when the header or
        // its charset is absent.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        // Reading a clone leaves the buffered bytes in place, so the caller can still read the
        // full response body.
        String bodyString = buffer.clone().readString(charset);
        if (bodyString != null) {
            BaseEntity baseEntity = null;
            try {
                baseEntity = new Gson().fromJson(bodyString, BaseEntity.class);
            } catch (JsonParseException e) {
                // Not a JSON object (an HTML error page, text, an image): no code to check.
            }
            // These codes come from the JSON body, not the HTTP status. An empty body has none.
            if (baseEntity == null) {
                return response;
            } else if (baseEntity.getCode() == 401) {
                handler.sendEmptyMessage(10004);
            } else if (baseEntity.getCode() == 403) {
                handler.sendEmptyMessage(10003);
            }
        }
        return response;
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that built the
     * interceptor, and the reactions run there rather than on the thread running intercept.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // On 10004, the time value is set to 0 and the SpzUtils store is cleared before the
            // logout MessageEvent with code 1000 is posted to EventBus subscribers.
            if (msg.what == 10004) {
                ToastUtil.showTextErrorToast(App.appContext, "登录过期");
                SharedPreferencesUtils.putLong("time", 0L);
                SpzUtils.clear();
                MessageEvent messageEvent = new MessageEvent("退出登录", 1000);
                EventBus.getDefault().post(messageEvent);
            }else if(msg.what == 10003){
                // On 10003, only the stored "ishy" flag is changed; the rest of the login state
                // stays as it is.
                SpzUtils.putBoolean("ishy", false);
                SpzUtils.getInt("vipStatus", 3);
            }
        }
    };
}

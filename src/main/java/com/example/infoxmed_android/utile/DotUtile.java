package com.example.infoxmed_android.utile;

import android.content.Context;

/**
 * Analytics stand-in: the analytics service is not rebuilt, so events are only written to the
 * log.
 */
public class DotUtile {
    private static final String TAG = "DotUtile";

    public static void addUserUA(Context context, String event) {
        LogUtil.d(TAG, event);
    }

    public static void addUserUA(Context context, String event, String id) {
        LogUtil.d(TAG, event + " " + id);
    }

    /**
     * A click on an item: type names the kind of item (1 literature, 2 news, 3 course, 4 guideline
     * or document, 5 meeting).
     */
    public static void requestRetrofit(String type, Object id, String userId) {
        LogUtil.d(TAG, "click type=" + type + " id=" + id + " userId=" + userId);
    }

    public static void UsedTime() {
        LogUtil.d(TAG, "usedTime");
    }
}

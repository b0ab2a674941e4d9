package com.example.infoxmed_android.utile;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.bean.OriginalRequestBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lists kept as JSON text in the "info" table, which outlives a logout. getList gives null when
 * nothing is stored.
 */
public class SpInfoUtil {

    public static List<OriginalRequestBean> getList(String key) {
        String json = SharedPreferencesUtil.getString(App.appContext, "info", key, null);
        return json == null ? null : new Gson().<List<OriginalRequestBean>>fromJson(json,
                new TypeToken<List<OriginalRequestBean>>() {
                }.getType());
    }

    public static void putList(String key, List<OriginalRequestBean> list) {
        SharedPreferencesUtil.saveString(App.appContext, "info", key, new Gson().toJson(list));
    }
}

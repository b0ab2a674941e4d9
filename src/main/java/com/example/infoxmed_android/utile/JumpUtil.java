package com.example.infoxmed_android.utile;

import android.content.Context;
import android.os.Bundle;

import com.example.infoxmed_android.base.BaseWebViewActivity;

/**
 * Opens what a menu, banner or ticker entry names (its androidUrl):
 * - a web address (http:// or https://) opens BaseWebViewActivity with extra "url";
 * - anything else names a screen of the app by its class name relative to the package
 *   com.example.infoxmed_android, e.g. "activity.home.DoctorActivity", optionally followed by
 *   "?key=value&key2=value2", whose pairs are put into the Intent as String extras; a key written
 *   "key:int" puts its value as an int extra under "key" (e.g. "?id:int=3").
 * An empty route or an unknown screen does nothing.
 */
public class JumpUtil {

    public static void mNewJump(Context context, String route) {
        if (route == null || route.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        if (route.startsWith("http://") || route.startsWith("https://")) {
            bundle.putString("url", route);
            IntentUtils.getIntents().Intent(context, BaseWebViewActivity.class, bundle);
            return;
        }
        String[] parts = route.split("\\?", 2);
        if (parts.length == 2) {
            for (String pair : parts[1].split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].endsWith(":int")) {
                    bundle.putInt(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                } else {
                    bundle.putString(kv[0], kv.length == 2 ? kv[1] : "");
                }
            }
        }
        try {
            Class<?> cls = Class.forName("com.example.infoxmed_android." + parts[0]);
            IntentUtils.getIntents().Intent(context, cls, bundle);
        } catch (ClassNotFoundException e) {
            LogUtil.d("JumpUtil", "no screen " + parts[0]);
        }
    }
}

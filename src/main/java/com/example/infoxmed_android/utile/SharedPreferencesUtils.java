package com.example.infoxmed_android.utile;

/**
 * Long values ("time": seconds studied not yet reported) in SpzUtils' "user" store, so logging out
 * clears them too.
 */
public class SharedPreferencesUtils {

    public static void putLong(String key, long value) {
        SpzUtils.sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return SpzUtils.sp().getLong(key, defValue);
    }
}

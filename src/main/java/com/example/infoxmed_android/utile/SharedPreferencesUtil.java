/*
 * Reads and writes single booleans and strings in a private preferences file named by table,
 * opening that file on each call. Writes go through apply, so later reads in the same process see
 * them at once while the disk write happens in the background.
 */
package com.example.infoxmed_android.utile;

import android.content.Context;

/**
 * Values kept per table: each table is its own preferences file ("user" is SpzUtils' store).
 */
public class SharedPreferencesUtil {

    public static void saveBoolean(Context context, String table, String key, boolean value) {
        context.getSharedPreferences(table, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String table, String key, boolean defValue) {
        return context.getSharedPreferences(table, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void saveString(Context context, String table, String key, String value) {
        context.getSharedPreferences(table, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back only when the key is absent, so null may be passed to tell "never
     * stored" apart from a stored empty string.
     */
    public static String getString(Context context, String table, String key, String defValue) {
        return context.getSharedPreferences(table, Context.MODE_PRIVATE).getString(key, defValue);
    }
}

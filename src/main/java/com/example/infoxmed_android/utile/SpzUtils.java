/*
 * Key-value access to the private "user" preferences file through sp(), which every method uses,
 * so all writes and clear() act on one store. putUserInfo stores the profile fields, and getUserID
 * and getStringsUserId both read back the same userId, giving "" before any profile is saved.
 */
package com.example.infoxmed_android.utile;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.bean.PersonalBean;

/**
 * The "user" store: token, profile and counters of the logged-in user. getString gives "" for a
 * missing key. SharedPreferencesUtil(ctx, "user", ...) reads the same file.
 */
public class SpzUtils {

    static SharedPreferences sp() {
        return App.appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * defValue is returned only when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Logs out: drops the token, the profile and every other value of the store.
     */
    public static void clear() {
        sp().edit().clear().apply();
    }

    public static void putUserInfo(PersonalBean.DataBean data) {
        // All fields go into one editor and one apply, so a reader never sees half of a profile; a
        // null string from the bean removes that key, and getString then gives "".
        sp().edit().putString("userId", data.getUserId())
                .putString("nickName", data.getNickName())
                .putString("identityType", data.getIdentityType())
                .putString("school", data.getSchool())
                .putString("major", data.getMajor())
                .putString("education", data.getEducation())
                .putString("hospital", data.getHospital())
                .putString("company", data.getCompany())
                .putInt("totalUsedTime", data.getTotalUsedTime())
                .putInt("vipStatus", data.getVipStatus())
                .apply();
    }

    public static String getUserID() {
        return getString("userId");
    }

    public static String getStringsUserId() {
        return getString("userId");
    }
}

package com.example.infoxmed_android.utile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.example.infoxmed_android.App;

import java.util.UUID;

/**
 * Device, app and login facts sent to the server.
 */
public class SystemUtil {

    public static boolean isLogin() {
        return !SpzUtils.getString("token").isEmpty();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUserAgent() {
        return "infoxmed_android/" + getVersionName(App.appContext) + " (Android " + getSystemVersion() + "; " + getSystemModel() + ")";
    }

    /**
     * The IMEI, or null when the system refuses it.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A random id made on first use and kept in the "device" table.
     */
    public static String getUUID(Context context) {
        String uuid = SharedPreferencesUtil.getString(context, "device", "uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.saveString(context, "device", "uuid", uuid);
        }
        return uuid;
    }

    /**
     * After registration: a user who has not yet given an identity is taken to the certification
     * screen to complete the profile.
     */
    public static void isJumpPerfectin(Activity activity) {
        if (SpzUtils.getString("identityType").isEmpty()) {
            JumpUtil.mNewJump(activity, "activity.my.authentication.AuthenticationActivity");
        }
    }
}

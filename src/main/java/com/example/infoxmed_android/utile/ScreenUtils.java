/*
 * Screen measurements in pixels: dp conversion goes through PixelUtil, and the status and
 * navigation bar heights are read by name from the platform's own dimen resources.
 */
package com.example.infoxmed_android.utile;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return PixelUtil.dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 when the platform has no dimen of that name, so a missing bar
        // reads as height 0 instead of failing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

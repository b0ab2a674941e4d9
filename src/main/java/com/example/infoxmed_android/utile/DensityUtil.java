/*
 * Converts dp to pixels by handing over to PixelUtil.dip2px.
 */
package com.example.infoxmed_android.utile;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        return PixelUtil.dip2px(context, dp);
    }
}

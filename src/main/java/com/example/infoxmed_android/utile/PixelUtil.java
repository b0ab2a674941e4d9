/*
 * Converts dp to pixels with the screen density, rounding to nearest: e.g. 10dp at density 2.75
 * gives 27.5 + 0.5, so 28 px.
 */
package com.example.infoxmed_android.utile;

import android.content.Context;

public class PixelUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

package com.example.infoxmed_android.utile;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /**
     * lightMode: dark status-bar icons for a light background. transparent: the content is laid
     * out under a transparent status bar.
     */
    public static void setLightStatusBar(Activity activity, boolean lightMode, boolean transparent) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}

package com.example.infoxmed_android.bean.home;

import android.graphics.drawable.Drawable;

/**
 * A navigation grid item: its label, a remote icon (with a night variant) or a local drawable,
 * and an optional subtitle.
 */
public class NavBean {
    private String text;
    private String icon;
    private String nightIcon;
    private Drawable drawable;
    private String subTitle;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getNightIcon() {
        return nightIcon;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getSubTitle() {
        return subTitle;
    }
}

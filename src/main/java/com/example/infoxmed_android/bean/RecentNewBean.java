/*
 * Holds the newest course videos as a list of RemmendBean.DataBean rows, sharing that type's row
 * layout.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Course videos, newest first (college/video/getRecentNew).
 */
public class RecentNewBean {
    private List<RemmendBean.DataBean> data;

    public List<RemmendBean.DataBean> getData() {
        return data;
    }
}

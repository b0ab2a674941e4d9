package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * The most watched course videos, most watched first (college/video/getVideoTop).
 */
public class VideoTopBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends RemmendBean.DataBean {
    }
}

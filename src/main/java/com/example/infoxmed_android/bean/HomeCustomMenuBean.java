package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Menu entries of one page (system/getHomeCustomMenu2): a title, an icon and the route a tap
 * follows through JumpUtil.
 */
public class HomeCustomMenuBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String icon;
        private String androidUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }
    }
}

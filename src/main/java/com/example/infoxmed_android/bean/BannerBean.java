package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Banner slides of one page (system/getBannerList): a picture and the route a tap follows.
 */
public class BannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String pic;
        private String androidUrl;

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }
    }
}

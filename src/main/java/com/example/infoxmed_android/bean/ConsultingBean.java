/*
 * Holds one page of news items for a category. Each item has an id, a title, its source and
 * publishTime, which is kept as the server's string and not parsed as a date.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * A page of news items of one category.
 */
public class ConsultingBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String source;
        private String publishTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }
}

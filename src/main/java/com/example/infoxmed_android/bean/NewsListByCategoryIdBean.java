/*
 * Holds a list of news rows, each with its HTML body and a video address that only some rows have.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * News items with their HTML and, for some, a video (tvUrl).
 */
public class NewsListByCategoryIdBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets a row, HTML included, travel as one Intent or Bundle extra; a long
     * contentHtml makes that extra large.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String source;
        private String publishTime;
        /**
         * contentHtml is markup, not plain text, so it needs an HTML-capable view to display.
         */
        private String contentHtml;
        private String tvUrl;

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

        public String getContentHtml() {
            return contentHtml;
        }

        public String getTvUrl() {
            return tvUrl;
        }
    }
}

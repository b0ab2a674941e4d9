/*
 * Holds a document's figures, each with an image url and a title.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of home/getFigures: the figures of one document.
 */
public class ChartBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a figure or a list of figures can be put into an Intent or a Bundle.
     */
    public static class DataBean implements Serializable {
        private String url;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}

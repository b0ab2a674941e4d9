/*
 * Wraps a list of article rows, each with its id, title, HTML body, linked document id and publish
 * time.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of research-progress (or clinical-trial) articles; content is HTML.
 */
public class ResearchProgressListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a whole row can be put into a Bundle or Intent as one value.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String content;
        private int documentId;
        /**
         * Kept as a String and never parsed here.
         */
        private String publishTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getDocumentId() {
            return documentId;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }
}

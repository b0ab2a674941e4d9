/*
 * Holds one page of document rows. The same row type also fills each day's list in
 * DownloadRecordsBean, so a change to DataBean reaches both replies. Each row carries the server's
 * fields plus one flag kept only on the client.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of documents, as the search, similar-document and journal lists return it.
 */
public class LiteratureBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets a whole row travel as one Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {
        /**
         * id is an int while pmid is text, so a missing id reads 0 and a missing pmid reads null.
         */
        private int id;
        private String docTitle;
        private String docAuthor;
        private String docSourceJournal;
        private String docDoi;
        private String pmid;
        /**
         * docIf is a double, for example 4.25, and reads 0 when the reply leaves it out.
         */
        private double docIf;
        private String docPublishType;
        private String docKeywords;
        private String docPublishTime;
        /**
         * Set on the client once the row has been opened; the server never sends it.
         */
        private boolean click;

        public int getId() {
            return id;
        }

        public String getDocTitle() {
            return docTitle;
        }

        public String getDocAuthor() {
            return docAuthor;
        }

        public String getDocSourceJournal() {
            return docSourceJournal;
        }

        public String getDocDoi() {
            return docDoi;
        }

        public String getPmid() {
            return pmid;
        }

        public double getDocIf() {
            return docIf;
        }

        public String getDocPublishType() {
            return docPublishType;
        }

        public String getDocKeywords() {
            return docKeywords;
        }

        public String getDocPublishTime() {
            return docPublishTime;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}

/*
 * Holds one document's record: ids, English and Chinese title and abstract, HTML body, PDF flag,
 * DOI, type, keywords, authors, journal, date and docIf. Only the two Chinese fields have setters,
 * so a translation can be filled in after the record arrives. DataBean is Serializable, so the
 * whole record can be passed to another screen in an Intent.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;

/**
 * Reply of home/getDocumentById: one document with its abstract, authors and source.
 */
public class DocumentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        /**
         * pmid is a string, unlike the int id.
         */
        private String pmid;
        private String docTitle;
        private String docTitleZh;
        private String docAbstract;
        private String docAbstractZh;
        private String docHtml;
        /**
         * "1" when the full-text PDF exists.
         */
        private String qiniuUrl;
        private String docDoi;
        private String docPublishType;
        private String docKeywords;
        private String docAuthor;
        private String docSourceJournal;
        private String docPublishTime;
        /**
         * docIf is a primitive double, so a value the reply leaves out reads 0.0, never null.
         */
        private double docIf;

        public int getId() {
            return id;
        }

        public String getPmid() {
            return pmid;
        }

        public String getDocTitle() {
            return docTitle;
        }

        public String getDocTitleZh() {
            return docTitleZh;
        }

        public void setDocTitleZh(String docTitleZh) {
            this.docTitleZh = docTitleZh;
        }

        public String getDocAbstract() {
            return docAbstract;
        }

        public String getDocAbstractZh() {
            return docAbstractZh;
        }

        public void setDocAbstractZh(String docAbstractZh) {
            this.docAbstractZh = docAbstractZh;
        }

        public String getDocHtml() {
            return docHtml;
        }

        /**
         * Compare the result with the string "1"; the field is not a boolean.
         */
        public String getQiniuUrl() {
            return qiniuUrl;
        }

        public String getDocDoi() {
            return docDoi;
        }

        public String getDocPublishType() {
            return docPublishType;
        }

        public String getDocKeywords() {
            return docKeywords;
        }

        public String getDocAuthor() {
            return docAuthor;
        }

        public String getDocSourceJournal() {
            return docSourceJournal;
        }

        public String getDocPublishTime() {
            return docPublishTime;
        }

        public double getDocIf() {
            return docIf;
        }
    }
}

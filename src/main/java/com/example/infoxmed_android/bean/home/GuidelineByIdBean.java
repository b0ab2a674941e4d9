/*
 * Holds one guideline's full record: titles and abstracts in two languages, framer, provenance,
 * publish time and PDF link.
 */
package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of guideline/getGuidelineById. docPublishTime is in milliseconds; qiniuUrl is the PDF
 * link, empty when the guideline has none.
 */
public class GuidelineByIdBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String titleEn;
        private String titleCn;
        /**
         * Kept as a String although it holds milliseconds, so it must be parsed to a long before
         * it can be formatted.
         */
        private String docPublishTime;
        private String framer;
        private String provenance;
        /**
         * Both abstract languages arrive together, so a screen can switch between them without a
         * second request.
         */
        private String docAbstract;
        private String docAbstractZh;
        /**
         * Empty rather than null when there is no PDF, so checking only for null is not enough.
         */
        private String qiniuUrl;

        public int getId() {
            return id;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public String getTitleCn() {
            return titleCn;
        }

        public String getDocPublishTime() {
            return docPublishTime;
        }

        public String getFramer() {
            return framer;
        }

        public String getProvenance() {
            return provenance;
        }

        public String getDocAbstract() {
            return docAbstract;
        }

        public String getDocAbstractZh() {
            return docAbstractZh;
        }

        public String getQiniuUrl() {
            return qiniuUrl;
        }
    }
}

/*
 * Nested reply for the Chinese full text. data holds a translated title and abstract, then an
 * ordered list of sections.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Reply of home/getChinesePdf: the Chinese full text of one document.
 */
public class ChinesePdfBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String titleZh;
        private String abstractZh;
        private List<SectionsBean> sections;

        public String getTitleZh() {
            return titleZh;
        }

        public String getAbstractZh() {
            return abstractZh;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        /**
         * Each section has n, a Chinese heading and Chinese body text. n is kept as a string, not
         * a number.
         */
        public static class SectionsBean {
            private String n;
            private String headingZh;
            private String textZh;

            public String getN() {
                return n;
            }

            public String getHeadingZh() {
                return headingZh;
            }

            public String getTextZh() {
                return textZh;
            }
        }
    }
}

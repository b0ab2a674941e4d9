/*
 * Adds to BaseEntity's code and msg a single data object holding one document cited four ways:
 * AMA, APA, MLA and NLM. Each style is a ready-made string with a getter only.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of home/getCitationFormat: one document cited in four styles.
 */
public class CitationFormatBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String citeAma;
        private String citeApa;
        private String citeMla;
        private String citeNlm;

        public String getCiteAma() {
            return citeAma;
        }

        public String getCiteApa() {
            return citeApa;
        }

        public String getCiteMla() {
            return citeMla;
        }

        public String getCiteNlm() {
            return citeNlm;
        }
    }
}

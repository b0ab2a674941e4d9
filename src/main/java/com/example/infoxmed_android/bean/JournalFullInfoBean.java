/*
 * Holds the detail of one journal as a single object. Unlike PeriodicalBean.DataBean, it keeps
 * importFactor as text and adds two category fields. Its other fields match that class's setters
 * by name.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of home/getJournalFullInfo.
 */
public class JournalFullInfoBean extends BaseEntity {
    /**
     * data is one object, so getData() returns null when the reply carries none.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cover;
        private String fullName;
        private String shortName;
        /**
         * importFactor is a string here; PeriodicalBean.DataBean.setImportFactor turns text like
         * "3.5" into the double 3.5, and it throws on null or non-numeric text.
         */
        private String importFactor;
        private String tags;
        private String issn;
        private String eissn;
        private String yearsCount;
        /**
         * firstCategory and secondCategory exist only here, not in the journal list rows.
         */
        private String firstCategory;
        private String secondCategory;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getFullName() {
            return fullName;
        }

        public String getShortName() {
            return shortName;
        }

        public String getImportFactor() {
            return importFactor;
        }

        public String getTags() {
            return tags;
        }

        public String getIssn() {
            return issn;
        }

        public String getEissn() {
            return eissn;
        }

        public String getYearsCount() {
            return yearsCount;
        }

        public String getFirstCategory() {
            return firstCategory;
        }

        public String getSecondCategory() {
            return secondCategory;
        }
    }
}

/*
 * Holds one page of journal rows. Unlike most list beans here, DataBean also has setters, so a row
 * can be filled field by field, including from the journal detail reply.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of journals (home/getJournalList). updateCount is "yyyy-MM-dd:count", the day of the
 * journal's last update and how many documents it added.
 */
public class PeriodicalBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets one journal row travel as an Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {
        /**
         * id is a String here, unlike the int ids of the document and meeting rows.
         */
        private String id;
        private String cover;
        private String fullName;
        private String shortName;
        /**
         * The getter returns a double while the setter takes a String; the value is stored only in
         * parsed form.
         */
        private double importFactor;
        private String tags;
        private String issn;
        private String eissn;
        private String yearsCount;
        /**
         * updateCount has no setter and no parsed form; splitting it at ':' gives the day and the
         * count, so a suffix of ":12" means 12 documents.
         */
        private String updateCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public double getImportFactor() {
            return importFactor;
        }

        /**
         * The journal detail reply sends the impact factor as text.
         */
        public void setImportFactor(String importFactor) {
            // parseDouble turns "3.5" into 3.5; null throws NullPointerException and non-numeric
            // text throws NumberFormatException, and either way the old value stays in place.
            this.importFactor = Double.parseDouble(importFactor);
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getIssn() {
            return issn;
        }

        public void setIssn(String issn) {
            this.issn = issn;
        }

        public String getEissn() {
            return eissn;
        }

        public void setEissn(String eissn) {
            this.eissn = eissn;
        }

        public String getYearsCount() {
            return yearsCount;
        }

        public void setYearsCount(String yearsCount) {
            this.yearsCount = yearsCount;
        }

        public String getUpdateCount() {
            return updateCount;
        }
    }
}

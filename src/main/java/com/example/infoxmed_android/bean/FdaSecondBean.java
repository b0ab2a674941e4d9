/*
 * Holds every FDA application row of one drug, each row a flat set of text fields read through
 * getters. No field is parsed or converted, so each value keeps the exact text of the reply.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The FDA application records of one drug.
 */
public class FdaSecondBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets a single row travel whole as one Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {
        private String drugName;
        /**
         * approvalDate, applNo and productNo are strings, so leading zeros and the reply's date
         * format are kept, and sorting them compares text, not numbers.
         */
        private String approvalDate;
        private String applNo;
        private String productNo;
        private String applType;
        private String activeIngredient;
        private String route;
        private String strength;
        private String form;
        private String teCode;
        /**
         * teCode, rld and rs keep the reply's own field names and are passed through unchanged.
         */
        private String rld;
        private String rs;
        private String company;
        private String marketingStatus;

        public String getDrugName() {
            return drugName;
        }

        public String getApprovalDate() {
            return approvalDate;
        }

        public String getApplNo() {
            return applNo;
        }

        public String getProductNo() {
            return productNo;
        }

        public String getApplType() {
            return applType;
        }

        public String getActiveIngredient() {
            return activeIngredient;
        }

        public String getRoute() {
            return route;
        }

        public String getStrength() {
            return strength;
        }

        public String getForm() {
            return form;
        }

        public String getTeCode() {
            return teCode;
        }

        public String getRld() {
            return rld;
        }

        public String getRs() {
            return rs;
        }

        public String getCompany() {
            return company;
        }

        public String getMarketingStatus() {
            return marketingStatus;
        }
    }
}

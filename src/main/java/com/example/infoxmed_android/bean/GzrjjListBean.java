/*
 * Holds one page of fund projects, a list of flat rows whose text fields keep the reply's wording
 * and whose amount and year are numbers.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * A page of national science fund projects.
 */
public class GzrjjListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String projectName;
        private String leader;
        private String unit;
        private String approvalNumber;
        /**
         * xmlb and yjxk keep the reply's own field names; both are plain strings.
         */
        private String xmlb;
        private String yjxk;
        /**
         * amount and year are primitives, so a row missing them reads 0, not null; amount as a
         * double can hold fractions such as 12.5.
         */
        private double amount;
        private int year;

        public String getProjectName() {
            return projectName;
        }

        public String getLeader() {
            return leader;
        }

        public String getUnit() {
            return unit;
        }

        public String getApprovalNumber() {
            return approvalNumber;
        }

        public String getXmlb() {
            return xmlb;
        }

        public String getYjxk() {
            return yjxk;
        }

        public double getAmount() {
            return amount;
        }

        public int getYear() {
            return year;
        }
    }
}

/*
 * Holds the single registration record fetched for one domestic drug. data is one object rather
 * than a list, so getData() returns null when the reply carries no record, and callers must check
 * it before reading fields.
 */
package com.example.infoxmed_android.bean;

/**
 * The registration record of a domestic drug (type 2).
 */
public class HomegrownBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productName;
        private String englishName;
        /**
         * approvalNumber and originalApprovalNumber are kept side by side; neither is derived from
         * the other.
         */
        private String approvalNumber;
        private String productCategory;
        private String dosageForm;
        private String specification;
        private String productionUnit;
        private String productionAddress;
        /**
         * approvalDate is text in the reply's own format, so showing it needs no parsing, and
         * comparing two of them compares strings.
         */
        private String approvalDate;
        private String originalApprovalNumber;
        /**
         * drugCode and remarkDrugCode are separate strings, and nothing here checks one against
         * the other.
         */
        private String drugCode;
        private String remarkDrugCode;

        public String getProductName() {
            return productName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getApprovalNumber() {
            return approvalNumber;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getDosageForm() {
            return dosageForm;
        }

        public String getSpecification() {
            return specification;
        }

        public String getProductionUnit() {
            return productionUnit;
        }

        public String getProductionAddress() {
            return productionAddress;
        }

        public String getApprovalDate() {
            return approvalDate;
        }

        public String getOriginalApprovalNumber() {
            return originalApprovalNumber;
        }

        public String getDrugCode() {
            return drugCode;
        }

        public String getRemarkDrugCode() {
            return remarkDrugCode;
        }
    }
}

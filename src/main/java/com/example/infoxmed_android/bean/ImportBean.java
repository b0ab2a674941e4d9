/*
 * Holds the single registration record of one imported drug; data is one object, not a list, and
 * getData() returns null when the reply has none. Most fields come in pairs ending in C and E that
 * name the same item, such as productNameC and productNameE. Every field is a string, dates
 * included, so nothing is parsed here and each value keeps the reply's own format.
 */
package com.example.infoxmed_android.bean;

/**
 * The registration record of an imported drug (type 3).
 */
public class ImportBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productNameC;
        private String productNameE;
        private String productCategory;
        /**
         * registrationNumber, originalRegistrationNumber and registrationRemark are three separate
         * strings; none is derived from another.
         */
        private String registrationNumber;
        private String originalRegistrationNumber;
        private String registrationRemark;
        /**
         * The company name, address and country come as C and E pairs; nothing here ties the two
         * halves of a pair together, so one half can be null while the other is set.
         */
        private String companyNameC;
        private String companyNameE;
        private String standardCodeRemark;
        private String addressC;
        private String addressE;
        private String countryC;
        private String countryE;
        /**
         * The marketName pair is held apart from the productName pair above; the class keeps both
         * without choosing between them.
         */
        private String marketNameC;
        private String marketNameE;
        /**
         * dosageForm, specification and packageSpec are single strings, not C and E pairs.
         */
        private String dosageForm;
        private String specification;
        private String packageSpec;
        /**
         * The manufacturer, vendor address and vendor country form a second set of C and E pairs,
         * held apart from the company set above.
         */
        private String manufacturerC;
        private String manufacturerE;
        private String vendorAddressC;
        private String vendorAddressE;
        private String vendorCountryC;
        private String vendorCountryE;
        /**
         * issueDate and expirationDate are text, so checking whether a registration has lapsed
         * means first parsing them in the reply's format.
         */
        private String issueDate;
        private String expirationDate;
        /**
         * The five sub-package fields mix the prefixes subPackage and subPackaging, so each getter
         * name must match its field exactly.
         */
        private String subPackageNumber;
        private String subPackagingName;
        private String subPackagingAddress;
        private String subPackageApprovalDate;
        private String subPackageExpireDate;
        /**
         * drugStandardCode is held apart from standardCodeRemark above; both are plain strings.
         */
        private String drugStandardCode;

        public String getProductNameC() {
            return productNameC;
        }

        public String getProductNameE() {
            return productNameE;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getRegistrationNumber() {
            return registrationNumber;
        }

        public String getOriginalRegistrationNumber() {
            return originalRegistrationNumber;
        }

        public String getRegistrationRemark() {
            return registrationRemark;
        }

        public String getCompanyNameC() {
            return companyNameC;
        }

        public String getCompanyNameE() {
            return companyNameE;
        }

        public String getStandardCodeRemark() {
            return standardCodeRemark;
        }

        public String getAddressC() {
            return addressC;
        }

        public String getAddressE() {
            return addressE;
        }

        public String getCountryC() {
            return countryC;
        }

        public String getCountryE() {
            return countryE;
        }

        public String getMarketNameC() {
            return marketNameC;
        }

        public String getMarketNameE() {
            return marketNameE;
        }

        public String getDosageForm() {
            return dosageForm;
        }

        public String getSpecification() {
            return specification;
        }

        public String getPackageSpec() {
            return packageSpec;
        }

        public String getManufacturerC() {
            return manufacturerC;
        }

        public String getManufacturerE() {
            return manufacturerE;
        }

        public String getVendorAddressC() {
            return vendorAddressC;
        }

        public String getVendorAddressE() {
            return vendorAddressE;
        }

        public String getVendorCountryC() {
            return vendorCountryC;
        }

        public String getVendorCountryE() {
            return vendorCountryE;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public String getSubPackageNumber() {
            return subPackageNumber;
        }

        public String getSubPackagingName() {
            return subPackagingName;
        }

        public String getSubPackagingAddress() {
            return subPackagingAddress;
        }

        public String getSubPackageApprovalDate() {
            return subPackageApprovalDate;
        }

        public String getSubPackageExpireDate() {
            return subPackageExpireDate;
        }

        public String getDrugStandardCode() {
            return drugStandardCode;
        }
    }
}

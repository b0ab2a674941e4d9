/*
 * Holds one hospital's full record, including its intro and address, as a single data object.
 */
package com.example.infoxmed_android.bean.home;

import java.io.Serializable;

/**
 * Reply of doctor/getHospitalInfo: one hospital.
 */
public class HospitalDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, so the whole record can be passed in a Bundle or Intent.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String hospital;
        /**
         * Kept apart from hospital; the two names are never merged here.
         */
        private String fnoHospital;
        private String grade;
        private String xingzhi;
        private String property;
        private int doctorCount;
        private String cover;
        private int index;
        /**
         * A free-text introduction, shown as received.
         */
        private String intro;
        private String address;

        public int getId() {
            return id;
        }

        public String getHospital() {
            return hospital;
        }

        public String getFnoHospital() {
            return fnoHospital;
        }

        public String getGrade() {
            return grade;
        }

        public String getXingzhi() {
            return xingzhi;
        }

        public String getProperty() {
            return property;
        }

        public int getDoctorCount() {
            return doctorCount;
        }

        public String getCover() {
            return cover;
        }

        public int getIndex() {
            return index;
        }

        public String getIntro() {
            return intro;
        }

        public String getAddress() {
            return address;
        }
    }
}

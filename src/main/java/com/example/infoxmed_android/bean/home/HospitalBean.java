/*
 * Wraps a list of hospital rows with map position, highlighted and plain names, cover, grade, type
 * fields, address, doctor count and distance.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

/**
 * Hospital rows of doctor/searchHospital and doctor/getNearbyHospitalList (GCJ-02 position, distance in km).
 */
public class HospitalBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * GCJ-02 latitude and longitude; a map that uses WGS-84 needs these converted first, or
         * the marker lands hundreds of metres away.
         */
        private double latitude;
        private double longitude;
        /**
         * Search-result variant of hospital, kept beside the plain name.
         */
        private String highLightHospital;
        private String cover;
        private String grade;
        private int index;
        private String hospital;
        private String xingzhi;
        private String property;
        private String address;
        private int doctorCount;
        /**
         * In kilometres, so 1.5 means 1500 m; it stays 0.0 when the reply omits it.
         */
        private double distance;

        public int getId() {
            return id;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getHighLightHospital() {
            return highLightHospital;
        }

        public String getCover() {
            return cover;
        }

        public String getGrade() {
            return grade;
        }

        public int getIndex() {
            return index;
        }

        public String getHospital() {
            return hospital;
        }

        public String getXingzhi() {
            return xingzhi;
        }

        public String getProperty() {
            return property;
        }

        public String getAddress() {
            return address;
        }

        public int getDoctorCount() {
            return doctorCount;
        }

        public double getDistance() {
            return distance;
        }
    }
}

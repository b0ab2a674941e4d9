/*
 * Wraps a list of doctor rows, each carrying plain and search-result variants of name, hospital
 * and department, together with grade, title, summary, position index and distance.
 */
package com.example.infoxmed_android.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * Doctor rows of doctor/search, doctor/getDoctorListByHospital and doctor/getNearbyDoctorList; totalHits (the number of matches) rides on each row.
 */
public class DoctorBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        /**
         * The same total is repeated on every row, so callers read it from any row, usually the
         * first; an empty list carries no count at all.
         */
        private int totalHits;
        private String avatar;
        private String grade;
        /**
         * These three are search-result variants of name, hospital and secondCategory, kept beside
         * the plain values; which one a screen shows is up to the caller.
         */
        private String highLightName;
        private String highLightHospital;
        private String highLightSecondCategory;
        private String name;
        private String secondCategory;
        private String hospital;
        private String jobTitle;
        private String summary;
        private int index;
        /**
         * A double that stays 0.0 when the reply leaves it out, so 0.0 cannot be told apart from a
         * missing value.
         */
        private double distance;

        public int getId() {
            return id;
        }

        public int getTotalHits() {
            return totalHits;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGrade() {
            return grade;
        }

        public String getHighLightName() {
            return highLightName;
        }

        public String getHighLightHospital() {
            return highLightHospital;
        }

        public String getHighLightSecondCategory() {
            return highLightSecondCategory;
        }

        public String getName() {
            return name;
        }

        public String getSecondCategory() {
            return secondCategory;
        }

        public String getHospital() {
            return hospital;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getSummary() {
            return summary;
        }

        public int getIndex() {
            return index;
        }

        public double getDistance() {
            return distance;
        }
    }
}

/*
 * Reply for one doctor's profile. Its data extends DoctorBean.DataBean, so it inherits every field
 * of a doctor list row and adds only the profile texts. All added fields are strings with getters
 * only. Code that handles a DoctorBean.DataBean can therefore also take this richer object.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.bean.home.DoctorBean;

/**
 * Reply of doctor/getDoctorInfo: one doctor's profile.
 */
public class DoctorInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A doctor row with the profile.
     */
    public static class DataBean extends DoctorBean.DataBean {
        /**
         * hospitalId is held as a string.
         */
        private String hospitalId;
        /**
         * Nothing in this class gives these fields a value, so any text the reply leaves out stays
         * null. Check for null before showing or splitting it.
         */
        private String intro;
        private String personHonor;
        private String eduProcess;
        private String workProcess;
        private String socialActivity;
        private String socialJob;
        private String motto;
        private String workValue;
        private String clinicalRecord;
        private String reseachDirect;
        private String achievements;
        private String expAnalysis;
        private String expTechnology;
        /**
         * publishedWorks is one string, however many works it lists.
         */
        private String publishedWorks;

        public String getHospitalId() {
            return hospitalId;
        }

        public String getIntro() {
            return intro;
        }

        public String getPersonHonor() {
            return personHonor;
        }

        public String getEduProcess() {
            return eduProcess;
        }

        public String getWorkProcess() {
            return workProcess;
        }

        public String getSocialActivity() {
            return socialActivity;
        }

        public String getSocialJob() {
            return socialJob;
        }

        public String getMotto() {
            return motto;
        }

        public String getWorkValue() {
            return workValue;
        }

        public String getClinicalRecord() {
            return clinicalRecord;
        }

        public String getReseachDirect() {
            return reseachDirect;
        }

        public String getAchievements() {
            return achievements;
        }

        public String getExpAnalysis() {
            return expAnalysis;
        }

        public String getExpTechnology() {
            return expTechnology;
        }

        public String getPublishedWorks() {
            return publishedWorks;
        }
    }
}

package com.example.infoxmed_android.bean;

import java.io.Serializable;

/**
 * Reply of doctor/getDoctorInfo: one doctor's profile.
 */
public class DoctorInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String avatar;
        private String grade;
        private String name;
        private String secondCategory;
        private String hospital;
        private String hospitalId;
        private String jobTitle;
        private String summary;
        private int index;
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
        private String publishedWorks;

        public String getAvatar() {
            return avatar;
        }

        public String getGrade() {
            return grade;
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

        public String getHospitalId() {
            return hospitalId;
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

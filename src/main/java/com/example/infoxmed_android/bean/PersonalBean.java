/*
 * Holds the current user's profile as one object. Its text fields give identity, school and
 * workplace, and its numbers give study time and membership.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

/**
 * Reply of user/getUserInfo: the profile that SpzUtils.putUserInfo stores.
 */
public class PersonalBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Fields absent from the reply stay null for strings and 0 or false for the primitives.
     */
    public static class DataBean {
        private String userId;
        private String nickName;
        /**
         * Numeric text: 0 or empty doctor, otherwise the identity's position plus one.
         */
        private String identityType;
        private String school;
        private String major;
        private String education;
        private String hospital;
        private String company;
        /**
         * Seconds studied in total.
         */
        private int totalUsedTime;
        /**
         * 1 = member.
         */
        private int vipStatus;
        /**
         * birthday is a boolean flag sent by the server, not a date.
         */
        private boolean birthday;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIdentityType() {
            return identityType;
        }

        public String getSchool() {
            return school;
        }

        public String getMajor() {
            return major;
        }

        public String getEducation() {
            return education;
        }

        public String getHospital() {
            return hospital;
        }

        public String getCompany() {
            return company;
        }

        public int getTotalUsedTime() {
            return totalUsedTime;
        }

        public boolean isBirthday() {
            return birthday;
        }

        public int getVipStatus() {
            return vipStatus;
        }
    }
}

/*
 * Holds one page of meeting notices. Each row gives where and when a meeting takes place, who
 * organizes it and a url, all as plain text except the int id.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of meeting notices (college/meeting/getGlobalMeetingList).
 */
public class MeetingNoticeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets one notice travel whole as an Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String country;
        private String department;
        /**
         * startTime and endTime are separate strings; nothing here checks that the end comes after
         * the start.
         */
        private String startTime;
        private String endTime;
        private String city;
        private String organizer;
        /**
         * url is passed on as given, with no check of its form.
         */
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCountry() {
            return country;
        }

        public String getDepartment() {
            return department;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCity() {
            return city;
        }

        public String getOrganizer() {
            return organizer;
        }

        public String getUrl() {
            return url;
        }
    }
}

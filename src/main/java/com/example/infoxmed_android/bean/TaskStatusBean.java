/*
 * Holds the weekly sign-in state: one flag per day of the week plus a separate flag for today.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of sign/getTaskStatus: this week, Monday first, with the days already signed.
 */
public class TaskStatusBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Index 0 is Monday, so a day's position is its offset from Monday.
         */
        private List<WeekStatusBean> weekStatus;
        /**
         * Comes separately from the list, so callers need not work out which entry is today.
         */
        private boolean todaySigned;

        public List<WeekStatusBean> getWeekStatus() {
            return weekStatus;
        }

        public boolean isTodaySigned() {
            return todaySigned;
        }

        public static class WeekStatusBean {
            private boolean taskSign;

            public boolean isTaskSign() {
                return taskSign;
            }
        }
    }
}

package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of home/getSubscribedJournalList.
 */
public class SubscribedJournalList extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "yyyy-MM-dd:count", the day of the journal's last update and how many documents it added.
         */
        private String updateCount;

        public String getUpdateCount() {
            return updateCount;
        }
    }
}

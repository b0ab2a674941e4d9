package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Reply of user/getDownloadRecords: the user's downloaded documents, one group per day.
 */
public class DownloadRecordsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private List<LiteratureBean.DataBean> list;

        public String getDate() {
            return date;
        }

        public List<LiteratureBean.DataBean> getList() {
            return list;
        }
    }
}

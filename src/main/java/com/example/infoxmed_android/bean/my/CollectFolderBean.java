package com.example.infoxmed_android.bean.my;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of system/getCollectFolderList: the user's favourite folders and how many items each holds.
 */
public class CollectFolderBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String folderName;
        private int count;

        public String getFolderName() {
            return folderName;
        }

        public int getCount() {
            return count;
        }
    }
}

/*
 * Wraps the favourite rows of one folder and category, each with item id, title and info line.
 */
package com.example.infoxmed_android.bean.my;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of system/getCollectList: favourites of one category in one folder.
 */
public class CollectListBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id that CollectionListFragment collects into its selection when this row's box is
         * ticked.
         */
        private int itemId;
        private String title;
        /**
         * A second line of text, shown under the title.
         */
        private String info;

        public int getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }
}

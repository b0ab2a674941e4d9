/*
 * Models a three-level tree: a first category, its SubListBean groups each named by a key, and
 * ValueBean rows with id, second-category name and journal count.
 */
package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of home/getCategoryGroupList: first-level journal categories, each with its second-level
 * categories grouped under a key.
 */
public class CategoryGroupListBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String firstCategory;
        /**
         * The only mutable field. Callers set it to mark the chosen first category; it lives only
         * as long as this object and is lost on reload.
         */
        private boolean selected;
        private List<SubListBean> subList;

        public String getFirstCategory() {
            return firstCategory;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<SubListBean> getSubList() {
            return subList;
        }

        public static class SubListBean {
            /**
             * The label its group of ValueBean rows is shown under.
             */
            private String key;
            private List<ValueBean> value;

            public String getKey() {
                return key;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            public static class ValueBean {
                private int id;
                private String secondCategory;
                /**
                 * How many journals the second category holds, as the server reports it; it is not
                 * counted here.
                 */
                private int journalCount;

                public int getId() {
                    return id;
                }

                public String getSecondCategory() {
                    return secondCategory;
                }

                public int getJournalCount() {
                    return journalCount;
                }
            }
        }
    }
}

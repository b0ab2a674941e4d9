/*
 * Only the nested DataBean holds state. It has setters for the first category and its sub list, so
 * a two-level menu can be built in code from first and second category names.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Two-level menu data: a first category with its second categories.
 */
public class CollegeRangeBean {

    public static class DataBean {
        /**
         * first_category (underscore) and SubListBean.firstCategory (camel case) are separate
         * fields; when a menu is built in code, each level needs its own field set.
         */
        private String first_category;
        private List<SubListBean> subList;

        public String getFirst_category() {
            return first_category;
        }

        public void setFirst_category(String first_category) {
            this.first_category = first_category;
        }

        public void setSubList(List<SubListBean> subList) {
            this.subList = subList;
        }

        public static class SubListBean {
            private String firstCategory;
            private String secondCategory;

            public void setFirstCategory(String firstCategory) {
                this.firstCategory = firstCategory;
            }

            public void setSecondCategory(String secondCategory) {
                this.secondCategory = secondCategory;
            }
        }
    }
}

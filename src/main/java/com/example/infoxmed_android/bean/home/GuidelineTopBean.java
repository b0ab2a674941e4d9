/*
 * Wraps a list of guideline rows with id and both titles, shared by two list replies.
 */
package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * A list of guidelines (guideline/getGuidelineTop, guideline/getGuidelineListByFramer).
 */
public class GuidelineTopBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Both titles come on every row; either may be blank, so callers choose which to show.
         */
        private String titleEn;
        private String titleCn;

        public int getId() {
            return id;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public String getTitleCn() {
            return titleCn;
        }
    }
}

/*
 * Carries every option list the doctor filters show: departments and areas reuse the picker row
 * types, and the remaining lists are plain strings.
 */
package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of doctor/getFilterDict: the departments, areas and option lists the filters offer.
 */
public class FilterDictBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Shares its row type with CategoryDictBean, so the department picker can use these
         * entries directly.
         */
        private List<CategoryDictBean.DataBean> keshi;
        /**
         * Shares its row type with CityDictBean, so the city picker can use these entries
         * directly.
         */
        private List<CityDictBean.DataBean> area;
        /**
         * These four are flat lists of option labels; each stays null when the reply omits it.
         */
        private List<String> grade;
        private List<String> title;
        private List<String> xingzhi;
        private List<String> property;

        public List<CategoryDictBean.DataBean> getKeshi() {
            return keshi;
        }

        public List<CityDictBean.DataBean> getArea() {
            return area;
        }

        public List<String> getGrade() {
            return grade;
        }

        public List<String> getTitle() {
            return title;
        }

        public List<String> getXingzhi() {
            return xingzhi;
        }

        public List<String> getProperty() {
            return property;
        }
    }
}

/*
 * Wraps a list of guideline-framer rows with id and name.
 */
package com.example.infoxmed_android.bean.home;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of guideline/getFramerList: the guideline framers (id, name).
 */
public class GuideJiGouBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The id is the key for requesting that framer's guideline list.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

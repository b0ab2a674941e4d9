/*
 * Wraps a plain list of id-and-name rows; data stays null when the reply carries no list, so
 * callers must check it.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * The second-level disease categories under one first level.
 */
public class SecondLevelfirstLevelIdBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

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

/*
 * Holds one page of diseases from a second-level category. Each disease has an id, a name and a
 * summary, all with getters only.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * A page of diseases of one second-level category.
 */
public class DiseaseListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String summary;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }
    }
}

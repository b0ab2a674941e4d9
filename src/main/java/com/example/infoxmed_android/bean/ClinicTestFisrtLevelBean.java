/*
 * Carries a list of first-level categories, each with an id, a name and trialCount, an int count
 * as the server sends it.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * The first-level categories of the clinical trials.
 */
public class ClinicTestFisrtLevelBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private int trialCount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTrialCount() {
            return trialCount;
        }
    }
}

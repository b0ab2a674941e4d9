package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * The drug names of the FDA index, as the raw file fda_drugs holds them.
 */
public class FdaBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;

        public String getName() {
            return name;
        }
    }
}

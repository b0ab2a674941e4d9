/*
 * Holds the rows of one drug-dictionary search; each row has a name, a detail line, an id and an
 * int type that says which registry the row comes from.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Drug-dictionary hits: type 1 FDA (id is the drug name's record), 2 domestic, 3 imported.
 */
public class DrugSearchBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * type is a primitive int, so a row whose reply leaves it out reads 0, which is none of 1,
         * 2 or 3.
         */
        private int type;
        private String name;
        private String detail;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }
    }
}

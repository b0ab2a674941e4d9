/*
 * Holds the user's chosen publication types in the order received.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of home/getCustomPublishTypes: the publication types the user chose, in order.
 */
public class CustomPublishTypesBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String type;
        private String typeCn;

        /**
         * Unlike AllPublishTypesBean.DataBean this one has a constructor, so a list can also be
         * built in code, e.g. new DataBean(3, type, typeCn).
         */
        public DataBean(int id, String type, String typeCn) {
            this.id = id;
            this.type = type;
            this.typeCn = typeCn;
        }

        public int getId() {
            return id;
        }

        public String getTypeCn() {
            return typeCn;
        }
    }
}

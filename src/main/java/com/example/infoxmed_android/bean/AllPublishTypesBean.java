/*
 * Carries code and msg plus every publication type, each with an id, an English type and a Chinese
 * label.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of home/getAllPublishTypes: every publication type; select marks the user's chosen ones.
 */
public class AllPublishTypesBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String type;
        private String typeCn;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTypeCn() {
            return typeCn;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * select is the only field with a setter, so a picker can toggle types locally before the
         * chosen set is sent.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

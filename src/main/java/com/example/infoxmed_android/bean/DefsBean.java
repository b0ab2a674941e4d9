package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Reply of home/getSearchDefs: the search fields that can be added as conditions (notDef).
 */
public class DefsBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DefBean> notDef;

        public List<DefBean> getNotDef() {
            return notDef;
        }

        /**
         * A search field: field is the key sent to the server, name its label.
         */
        public static class DefBean {
            private String field;
            private String name;

            public String getField() {
                return field;
            }

            public String getName() {
                return name;
            }
        }
    }
}

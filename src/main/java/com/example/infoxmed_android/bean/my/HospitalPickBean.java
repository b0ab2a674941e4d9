/*
 * Wraps a list of hospital rows with only an id and a name, for picking a hospital.
 */
package com.example.infoxmed_android.bean.my;

import com.example.infoxmed_android.base.BaseEntity;

import java.util.List;

/**
 * Hospitals found by name (doctor/searchHospital), as the hospital picker needs them.
 */
public class HospitalPickBean extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String here, unlike the int id in HospitalBean.
         */
        private String id;
        private String hospital;

        public String getId() {
            return id;
        }

        public String getHospital() {
            return hospital;
        }
    }
}

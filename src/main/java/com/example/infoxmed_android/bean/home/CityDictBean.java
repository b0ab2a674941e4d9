/*
 * The outer class has no members; its DataBean is the element type of FilterDictBean's area list.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

/**
 * A province and its cities, as the city picker lists them.
 */
public class CityDictBean {

    /**
     * Has setters, so a province row can be built or edited in code.
     */
    public static class DataBean {
        private String province;
        private List<String> cities;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public List<String> getCities() {
            return cities;
        }

        public void setCities(List<String> cities) {
            this.cities = cities;
        }
    }
}

/*
 * The outer class has no members; only the nested DataBean is used, for example as the element
 * type of FilterDictBean's keshi list.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

/**
 * A first-level department and its second-level departments, as the department picker lists them.
 */
public class CategoryDictBean {

    /**
     * Unlike most reply rows, this one has setters, so entries can also be built or edited in
     * code.
     */
    public static class DataBean {
        private String firstCategory;
        private List<String> secondCategories;

        public String getFirstCategory() {
            return firstCategory;
        }

        public void setFirstCategory(String firstCategory) {
            this.firstCategory = firstCategory;
        }

        public List<String> getSecondCategories() {
            return secondCategories;
        }

        public void setSecondCategories(List<String> secondCategories) {
            this.secondCategories = secondCategories;
        }
    }
}

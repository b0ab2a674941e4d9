package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * The values of one fund-search field (subjects, classification).
 */
public class FilterFieldBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

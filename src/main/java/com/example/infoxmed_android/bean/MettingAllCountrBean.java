package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * A plain list of names (meeting countries, NSFC project types).
 */
public class MettingAllCountrBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

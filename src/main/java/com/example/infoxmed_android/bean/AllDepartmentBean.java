package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * Department names of the meeting notices (college/meeting/getAllDepartment).
 */
public class AllDepartmentBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

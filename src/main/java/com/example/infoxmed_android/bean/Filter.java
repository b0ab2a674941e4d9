package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * One option group of the filter pop-up: the server field it filters, its title, whether several
 * options may be chosen, and the options.
 */
public class Filter {
    private boolean multipleChoice;
    private String field;
    private String name;
    private List<SearchAgeBean> list;

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SearchAgeBean> getList() {
        return list;
    }

    public void setList(List<SearchAgeBean> list) {
        this.list = list;
    }
}

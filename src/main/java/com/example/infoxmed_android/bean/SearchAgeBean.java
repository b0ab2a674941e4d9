package com.example.infoxmed_android.bean;

/**
 * One option chip: its title, an optional subtitle, the value sent to the server (the title when
 * blank) and whether it is chosen.
 */
public class SearchAgeBean {
    private String title;
    private String sub_title;
    private String value;
    private boolean click;

    public SearchAgeBean(String title, String sub_title, String value, boolean click) {
        this.title = title;
        this.sub_title = sub_title;
        this.value = value;
        this.click = click;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getValue() {
        return value == null || value.isEmpty() ? title : value;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}

package com.example.infoxmed_android.bean;

/**
 * One row of a drop-down list; selected marks the current choice.
 */
public class PopTodayMode {
    private int type;
    private String name;
    private boolean selected;

    public PopTodayMode(int type, String name, boolean selected) {
        this.type = type;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

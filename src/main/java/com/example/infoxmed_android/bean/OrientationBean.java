/*
 * Pairs a fixed chip title with a selected flag; setSele is the only mutator, so the title cannot
 * change after construction.
 */
package com.example.infoxmed_android.bean;

/**
 * One orientation chip (search field) with its selected flag.
 */
public class OrientationBean {
    private String title;
    private boolean sele;

    public OrientationBean(String title, boolean sele) {
        this.title = title;
        this.sele = sele;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSele() {
        return sele;
    }

    public void setSele(boolean sele) {
        this.sele = sele;
    }
}

package com.example.infoxmed_android.bean;

import java.util.List;

/**
 * The PMIDs whose full text one user has asked for, kept by SpInfoUtil under "original".
 */
public class OriginalRequestBean {
    private String userid;
    private List<String> data;

    public OriginalRequestBean(String userid, List<String> data) {
        this.userid = userid;
        this.data = data;
    }

    public String getUserid() {
        return userid;
    }

    public List<String> getData() {
        return data;
    }
}

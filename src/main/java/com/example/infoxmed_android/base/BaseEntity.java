package com.example.infoxmed_android.base;

/**
 * The part every server reply carries: code (0 = success) and msg.
 */
public class BaseEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

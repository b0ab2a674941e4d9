package com.example.infoxmed_android.bean;

/**
 * EventBus event. Ids: 1000 logged out, 1001 logged in / refresh, 99999 publish types changed,
 * 1018 / 1019 start / pause the study-time ticker.
 */
public class MessageEvent {
    private String message;
    private int id;

    public MessageEvent(String message, int id) {
        this.message = message;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

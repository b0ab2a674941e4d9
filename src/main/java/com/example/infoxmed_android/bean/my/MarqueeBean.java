package com.example.infoxmed_android.bean.my;

/**
 * One line of the home ticker: its title (which also picks its icon) and the text shown.
 */
public class MarqueeBean {
    private String title;
    private String content;

    public MarqueeBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

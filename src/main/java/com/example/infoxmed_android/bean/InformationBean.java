package com.example.infoxmed_android.bean;

import java.io.Serializable;

/**
 * One row of the certification form: its title, what was entered, the hint while empty. For a
 * hospital picked from the list, showHospital keeps the full "code|Name" while content shows the name.
 */
public class InformationBean implements Serializable {
    private String title;
    private String content;
    private String hint;
    private String showHospital;

    public InformationBean(String title, String content, String hint) {
        this(title, content, hint, true);
    }

    public InformationBean(String title, String content, String hint, boolean editable) {
        this.title = title;
        this.content = content;
        this.hint = hint;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return hint;
    }

    public String getShowHospital() {
        return showHospital;
    }

    public void setShowHospital(String showHospital) {
        this.showHospital = showHospital;
    }
}

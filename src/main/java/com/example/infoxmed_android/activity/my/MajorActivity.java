/*
 * Free-text field: with no options, the typed major is returned under majorName.
 */
package com.example.infoxmed_android.activity.my;

/**
 * Enter the major.
 */
public class MajorActivity extends PickActivity {

    @Override
    protected String title() {
        return "专业";
    }

    @Override
    protected String key() {
        return "majorName";
    }
}

/*
 * Free-text field: with no options, the typed school is returned under schoolName.
 */
package com.example.infoxmed_android.activity.my;

/**
 * Enter the school.
 */
public class SchoolActivity extends PickActivity {

    @Override
    protected String title() {
        return "学校";
    }

    @Override
    protected String key() {
        return "schoolName";
    }
}

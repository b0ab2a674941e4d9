/*
 * Free-text employer, returned under the same hospital extra as HospitalActivity's pick.
 */
package com.example.infoxmed_android.activity.my;

/**
 * Enter the employer.
 */
public class UnitActivity extends PickActivity {

    @Override
    protected String title() {
        return "单位";
    }

    @Override
    protected String key() {
        return "hospital";
    }
}

package com.example.infoxmed_android.activity.my;

import com.example.infoxmed_android.R;

/**
 * Pick the professional title: medical titles for identities 1-4, academic ones for research and teaching (extra mIdentityType).
 */
public class DoctorTitleActivity extends PickActivity {

    @Override
    protected String title() {
        return "职称";
    }

    @Override
    protected String key() {
        return "title";
    }

    @Override
    protected String[] options() {
        return getResources().getStringArray(getIntent().getIntExtra("mIdentityType", 1) <= 4 ? R.array.medical_titles : R.array.academic_titles);
    }
}

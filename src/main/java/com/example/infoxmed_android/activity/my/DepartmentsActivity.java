/*
 * Offers the departments string array as fixed options; each entry has the code|Name form, which
 * putResult splits into two extras.
 */
package com.example.infoxmed_android.activity.my;

import android.content.Intent;

import com.example.infoxmed_android.R;

/**
 * Pick the department; returns its name and departmentId.
 */
public class DepartmentsActivity extends PickActivity {

    @Override
    protected String title() {
        return "科室";
    }

    @Override
    protected String key() {
        return "department";
    }

    @Override
    protected String[] options() {
        return getResources().getStringArray(R.array.departments);
    }

    @Override
    protected void putResult(Intent data, String value) {
        // Overwrites the whole value that pick stored under department. Example: 12|Name gives
        // department Name and departmentId 12.
        data.putExtra("department", value.substring(value.indexOf('|') + 1));
        data.putExtra("departmentId", Integer.parseInt(value.substring(0, value.indexOf('|'))));
    }
}

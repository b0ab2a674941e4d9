package com.example.infoxmed_android.fragment.college;

import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;

/**
 * The 学院 tab. Its feed goes into fl_college_content.
 */
public class CollegeFragment extends BasesFragment {

    @Override
    public int getLayout() {
        return R.layout.college_layout;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void loadData() {
    }
}

package com.example.infoxmed_android.fragment.my;

import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;

/**
 * The 我的 tab. Its account entries go into lin_my_content below the title.
 */
public class MyFragment extends BasesFragment {

    @Override
    public int getLayout() {
        return R.layout.my_layout;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void loadData() {
    }
}

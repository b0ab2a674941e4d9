/*
 * Wraps ConsultingFragment in a screen with a title bar. initView adds the fragment to fl_content,
 * and initData has nothing to load.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.home.ConsultingFragment;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * 资讯: the news feed (ConsultingFragment) as a screen of its own, opened from the home menu.
 */
public class ConsultingActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_consulting;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("资讯").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added without a tag, so the fragment is found only by its container.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new ConsultingFragment()).commit();
    }

    @Override
    public void initData() {
    }
}

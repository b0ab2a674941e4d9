/*
 * Shows the fund category screen from activity_natura_level, titled with a back icon that finishes
 * the activity. The right title icon opens NaturalSearchActivity. initData loads nothing, so the
 * screen's content is whatever the layout itself holds.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * 国自然类别页面
 */
public class NaturalLevelActivity extends BaseActivity {



    @Override
    public int intiLayout() {
        return R.layout.activity_natura_level;
    }

    @Override
    public void initView() {
        new TitleBuilder(this)
                .setTitleText("国自然基金")
                .setLeftIco(R.drawable.icon_back)
                .setRightIco(R.drawable.icon_clinicalcase)
                .setRightIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     startActivity(NaturalSearchActivity.class);
                    }
                })
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initData() {

    }

}

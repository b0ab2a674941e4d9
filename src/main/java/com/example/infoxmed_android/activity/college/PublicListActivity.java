/*
 * Fills a fixed detail layout from the serialized meeting notice passed in the intent, and wires
 * the link text to open the notice's URL through JumpUtil.mNewJump.
 */
package com.example.infoxmed_android.activity.college;

import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.MeetingNoticeBean;
import com.example.infoxmed_android.utile.JumpUtil;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * Meeting notice detail: extra "data" (MeetingNoticeBean.DataBean). The link opens the meeting's
 * own page.
 */
public class PublicListActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_public_list;
    }

    @Override
    public void initView() {
        // The title is fixed text, not taken from the notice.
        new TitleBuilder(this).setTitleText("会议详情").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        MeetingNoticeBean.DataBean data = (MeetingNoticeBean.DataBean) getIntent().getSerializableExtra("data");
        // Without the extra the method returns before any view is filled, so the layout's defaults
        // stay and the link gets no listener. Otherwise the time reads as start ~ end, for example
        // "09:00 ~ 17:00", and the place reads as country · city.
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(data.getStartTime() + " ~ " + data.getEndTime());
        ((TextView) findViewById(R.id.tv_address)).setText(data.getCountry() + " · " + data.getCity());
        ((TextView) findViewById(R.id.tv_department)).setText(data.getDepartment());
        ((TextView) findViewById(R.id.tv_organizer)).setText(data.getOrganizer());
        findViewById(R.id.tv_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from the captured notice at tap time.
                JumpUtil.mNewJump(PublicListActivity.this, data.getUrl());
            }
        });
    }
}

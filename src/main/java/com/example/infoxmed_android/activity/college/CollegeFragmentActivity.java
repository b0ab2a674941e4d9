/*
 * Shows one list fragment under a title bar. The fragment is chosen from the intent's "type" extra
 * and placed in the fragment container.
 */
package com.example.infoxmed_android.activity.college;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.college.LiveFragment;
import com.example.infoxmed_android.fragment.college.MeetingNoticeFragment;
import com.example.infoxmed_android.fragment.college.SelectDataFragment;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * Host of the college's list fragments, reached from the college menu (JumpUtil route
 * "activity.college.CollegeFragmentActivity?type=...&title=..."): extra "type" is "live" (live
 * replays), "meeting" (meeting notices) or "data" (selected materials of int extra "classify").
 */
public class CollegeFragmentActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_college_fragment;
    }

    @Override
    public void initView() {
        // The title comes from the "title" extra, and the back icon closes the screen.
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("type");
        Fragment fragment;
        // Any type other than "live" or "meeting", including a missing one, falls through to
        // SelectDataFragment, and a missing "classify" defaults to 1.
        if ("live".equals(type)) {
            fragment = new LiveFragment();
        } else if ("meeting".equals(type)) {
            fragment = new MeetingNoticeFragment();
        } else {
            fragment = SelectDataFragment.newInstance(getIntent().getIntExtra("classify", 1));
        }
        // replace removes whatever already sits in fragment_container before the chosen list is
        // placed; commit runs the transaction asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}

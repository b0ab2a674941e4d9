/*
 * Hosts three tab fragments in one container and switches among them with one transaction per tap.
 * initView builds the tab labels and fills mFragments, reusing any fragment the fragment manager
 * still holds under its tag. initData then selects tab 0 before the startup network calls run.
 * TAGS, mFragments and mTabs are read by the same index in switchTab, so all three arrays must
 * keep the same order.
 */
package com.example.infoxmed_android.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.fragment.college.CollegeFragment;
import com.example.infoxmed_android.fragment.home.HomeFragment;
import com.example.infoxmed_android.fragment.my.MyFragment;
import com.example.infoxmed_android.net.OkHttpUtil;

/**
 * The launcher screen: three tabs, 首页 / 学院 / 我的, each a fragment that is added on its first
 * selection and then shown or hidden. At start it reports the device, checks the partner network
 * and refreshes the cached profile.
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragment tags, indexed like mFragments and mTabs; a fragment added under one of these tags
     * can be found again after the activity is re-created.
     */
    private static final String[] TAGS = {"home", "college", "my"};
    private final Fragment[] mFragments = new Fragment[3];
    private TextView[] mTabs;

    @Override
    public int intiLayout() {
        return R.layout.activity_navigation;
    }

    @Override
    public void initView() {
        mTabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_college), findViewById(R.id.tv_tab_my)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // After a re-creation the fragment manager already holds the tabs; reuse them.
        FragmentManager fm = getSupportFragmentManager();
        // A restored fragment is kept instead of a fresh instance, so the container does not end
        // up with a second copy of the same tab.
        mFragments[0] = fm.findFragmentByTag(TAGS[0]) != null ? fm.findFragmentByTag(TAGS[0]) : new HomeFragment();
        mFragments[1] = fm.findFragmentByTag(TAGS[1]) != null ? fm.findFragmentByTag(TAGS[1]) : new CollegeFragment();
        mFragments[2] = fm.findFragmentByTag(TAGS[2]) != null ? fm.findFragmentByTag(TAGS[2]) : new MyFragment();
    }

    @Override
    public void initData() {
        // Must run after initView has filled every slot of mFragments, because switchTab reads all
        // three entries.
        switchTab(0);
        OkHttpUtil.getUserInfo(this, new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        OkHttpUtil.getIp(this);
        OkHttpUtil.getUser();
    }

    @Override
    public void onClick(View view) {
        // Maps each tab label's view id to its index in the three arrays.
        switch (view.getId()) {
            case R.id.tv_tab_home:
                switchTab(0);
                break;
            case R.id.tv_tab_college:
                switchTab(1);
                break;
            case R.id.tv_tab_my:
                switchTab(2);
                break;
        }
    }

    /**
     * Example: with home shown and college never opened, switchTab(1) hides home, adds college
     * under tag "college", skips "my" because it was never added, and colours only the college
     * label as selected.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                if (mFragments[i].isAdded()) {
                    transaction.show(mFragments[i]);
                } else {
                    transaction.add(R.id.fl_navigation_container, mFragments[i], TAGS[i]);
                }
            } else if (mFragments[i].isAdded()) {
                transaction.hide(mFragments[i]);
            }
            mTabs[i].setTextColor(getColor(i == index ? R.color.color_4B639F : R.color.color_666666));
        }
        // commitNow, so isAdded() is already true on the next tap.
        transaction.commitNow();
    }
}

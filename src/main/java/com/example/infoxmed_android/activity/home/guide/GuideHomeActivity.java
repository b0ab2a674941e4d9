/*
 * Posts two requests in initData and tells their replies apart in success by bean type, so they
 * may arrive in either order. The hot list has a fixed adapter that is refreshed in place. The
 * framer list gets a new adapter built from the sorted reply, with a sticky header decoration tied
 * to that same adapter.
 */
package com.example.infoxmed_android.activity.home.guide;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.GuideJiGouAdapter;
import com.example.infoxmed_android.adapter.home.GuidelineTopAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ContactsBean;
import com.example.infoxmed_android.bean.home.GuideJiGouBean;
import com.example.infoxmed_android.bean.home.GuidelineTopBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The guideline home: hot guidelines (guideline/getGuidelineTop), ranked, and the framers
 * (guideline/getFramerList) sorted by pinyin under A–Z headers.
 */
public class GuideHomeActivity extends BaseActivity implements MyView {
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private GuidelineTopAdapter topAdapter;
    /**
     * Kept as a field because its adapter is only made when the framer reply comes.
     */
    private RecyclerView mRvFramer;

    @Override
    public int intiLayout() {
        return R.layout.activity_guide_home;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("临床指南").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvHot = findViewById(R.id.rv_guide);
        rvHot.setLayoutManager(new LinearLayoutManager(this));
        // null data: the hot list stays empty until its reply.
        topAdapter = new GuidelineTopAdapter(this, R.layout.item_guideline_top, null);
        rvHot.setAdapter(topAdapter);
        mRvFramer = findViewById(R.id.rv_framer);
        mRvFramer.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        presenter.getpost1("guideline/getGuidelineTop", new HashMap<String, Object>(), GuidelineTopBean.class);
        presenter.getpost1("guideline/getFramerList", new HashMap<String, Object>(), GuideJiGouBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof GuidelineTopBean && ((GuidelineTopBean) data).getData() != null) {
            topAdapter.refreshAdapter(((GuidelineTopBean) data).getData());
        } else if (data instanceof GuideJiGouBean && ((GuideJiGouBean) data).getData() != null) {
            List<ContactsBean> framers = new ArrayList<>();
            for (GuideJiGouBean.DataBean framer : ((GuideJiGouBean) data).getData()) {
                // Only the id and name are copied, into ContactsBean, the type that the sort and
                // the framer adapter work on.
                framers.add(new ContactsBean(framer.getId(), framer.getName()));
            }
            // Sorted before the adapter is built, so entries that share a header sit together
            // under it.
            Collections.sort(framers);
            GuideJiGouAdapter adapter = new GuideJiGouAdapter(this, framers);
            mRvFramer.setAdapter(adapter);
            // The decoration asks this adapter for header ids and views, so it must be given the
            // same adapter the list shows.
            mRvFramer.addItemDecoration(new StickyHeaderDecoration(adapter));
        }
    }

    @Override
    public void error(String error) {
    }
}

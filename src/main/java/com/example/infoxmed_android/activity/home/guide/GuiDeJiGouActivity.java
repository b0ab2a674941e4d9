/*
 * Sends one request for the framer named by the intent and fills a single list with the reply. The
 * adapter starts without data and is refreshed in success; a reply without data, or an error,
 * leaves the list empty.
 */
package com.example.infoxmed_android.activity.home.guide;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.GuidelineTopAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.home.GuidelineTopBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;

import java.util.HashMap;

/**
 * The guidelines of one framer (extras "title", the framer's name, and "framerId" int), from
 * guideline/getGuidelineListByFramer; a tap opens the guideline.
 */
public class GuiDeJiGouActivity extends BaseActivity implements MyView {
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private GuidelineTopAdapter adapter;

    @Override
    public int intiLayout() {
        return R.layout.activity_guide_list;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvGuide = findViewById(R.id.rv_guide);
        rvGuide.setLayoutManager(new LinearLayoutManager(this));
        // Created with null data, so the list shows nothing until the reply arrives.
        adapter = new GuidelineTopAdapter(this, R.layout.item_guideline_top, null);
        rvGuide.setAdapter(adapter);
    }

    @Override
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Defaults to 0 when the extra is missing, and that value is still sent.
        map.put("framerId", getIntent().getIntExtra("framerId", 0));
        presenter.getpost1("guideline/getGuidelineListByFramer", map, GuidelineTopBean.class);
    }

    @Override
    public void success(Object data) {
        // Both the type and the data are checked so a reply without a list never reaches the
        // adapter.
        if (data instanceof GuidelineTopBean && ((GuidelineTopBean) data).getData() != null) {
            adapter.refreshAdapter(((GuidelineTopBean) data).getData());
        }
    }

    @Override
    public void error(String error) {
    }
}

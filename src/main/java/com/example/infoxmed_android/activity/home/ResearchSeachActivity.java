/*
 * Builds on ToolSearchActivity: the search box sets keywords and loads page 1, and paging calls
 * load with later pages. The radio group picks between the trial list and the research-progress
 * search. firstLevelId, 0 when no category was passed, decides whether the screen may load without
 * keywords.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ClinicalPathwayAdapter;
import com.example.infoxmed_android.bean.ResearchProgressListBean;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the research progress or the clinical trials. Opened from a clinical-trial category
 * (extras firstLevelId, title) it lists that category's trials at once, the keywords then
 * narrowing them.
 */
public class ResearchSeachActivity extends ToolSearchActivity<ResearchProgressListBean.DataBean> {
    private String keywords = "";
    private RadioButton rbTrial;
    /**
     * 0 means no category was passed; any other value locks the screen to the trial list.
     */
    private int firstLevelId;

    @Override
    public int intiLayout() {
        return R.layout.activity_research_seach;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        firstLevelId = getIntent().getIntExtra("firstLevelId", 0);
        initList(title == null ? "搜索" : title, "搜索研究进展、临床试验",
                new ClinicalPathwayAdapter(this, new ArrayList<ResearchProgressListBean.DataBean>()));
        rbTrial = findViewById(R.id.rb_trial);
        RadioGroup rgType = findViewById(R.id.rg_type);
        if (firstLevelId != 0) {
            // Checked before the change listener is attached, so this starts no load; initData
            // does that.
            rbTrial.setChecked(true);
            rgType.setVisibility(View.GONE);
        }
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type re-runs the current search from page 1, but only once something
                // was searched.
                if (keywords.length() > 0) {
                    load(1);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (firstLevelId != 0) {
            load(1);
        }
    }

    @Override
    protected void onSearch(String text) {
        keywords = text;
        load(1);
    }

    @Override
    protected void load(int page) {
        // Without keywords and without a category nothing is posted; finishLoadMore ends a pending
        // load-more so its footer does not stay open.
        if (keywords.isEmpty() && firstLevelId == 0) {
            refreshLayout.finishLoadMore(true);
            ToastUtils.show("搜索内容不能为空");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", keywords);
        if (rbTrial.isChecked()) {
            // Sent even when it is 0, which is a plain keyword search of the trials.
            map.put("firstLevelId", firstLevelId);
            post("medtools/getClinicTestList", map, page, ResearchProgressListBean.class);
        } else {
            post("medtools/searchResearchProgress", map, page, ResearchProgressListBean.class);
        }
    }

    @Override
    public void success(Object data) {
        // The cast takes every reply of this screen to be a ResearchProgressListBean; showPage
        // places the rows using the pageNum that post set.
        showPage(((ResearchProgressListBean) data).getData());
    }
}

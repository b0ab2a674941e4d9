package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ClinicalPathwayAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ResearchProgressListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the research progress or the clinical trials, 20 a page. Opened from a clinical-trial
 * category (extras firstLevelId, title) it lists that category's trials at once, the keywords
 * then narrowing them.
 */
public class ResearchSeachActivity extends BaseActivity implements MyView {
    private static final int PAGE_SIZE = 20;
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private String keywords = "";
    private RadioButton rbTrial;
    private RefreshLayout refreshLayout;
    private View linNodata;
    private ClinicalPathwayAdapter adapter;
    private int firstLevelId;
    private int pageNum = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_research_seach;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        firstLevelId = getIntent().getIntExtra("firstLevelId", 0);
        new TitleBuilder(this).setTitleText(title == null ? "搜索" : title).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rbTrial = findViewById(R.id.rb_trial);
        linNodata = findViewById(R.id.lin_nodata);
        linNodata.setVisibility(View.GONE);
        RadioGroup rgType = findViewById(R.id.rg_type);
        if (firstLevelId != 0) {
            rbTrial.setChecked(true);
            rgType.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClinicalPathwayAdapter(this, new ArrayList<ResearchProgressListBean.DataBean>());
        recyclerView.setAdapter(adapter);

        CustomSearchBox searchBox = findViewById(R.id.search_box);
        searchBox.setHint("搜索研究进展、临床试验");
        searchBox.setOnSearchBoxClickListener(new CustomSearchBox.OnSearchBoxClickListener() {
            @Override
            public void onSearch(String text) {
                keywords = text;
                search(1);
            }

            @Override
            public void onDeleteClicked() {
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (keywords.length() > 0) {
                    search(1);
                }
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                search(pageNum + 1);
            }
        });
    }

    @Override
    public void initData() {
        if (firstLevelId != 0) {
            search(1);
        }
    }

    private void search(int page) {
        if (keywords.isEmpty() && firstLevelId == 0) {
            refreshLayout.finishLoadMore(true);
            ToastUtils.show("搜索内容不能为空");
            return;
        }
        pageNum = page;
        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("pageNum", page);
        map.put("pageSize", PAGE_SIZE);
        if (rbTrial.isChecked()) {
            map.put("firstLevelId", firstLevelId);
            presenter.getpost1("medtools/getClinicTestList", map, ResearchProgressListBean.class);
        } else {
            presenter.getpost1("medtools/searchResearchProgress", map, ResearchProgressListBean.class);
        }
    }

    @Override
    public void success(Object data) {
        refreshLayout.finishLoadMore(true);
        List<ResearchProgressListBean.DataBean> list = ((ResearchProgressListBean) data).getData();
        refreshLayout.setEnableLoadMore(adapter.showPage(list, pageNum, PAGE_SIZE));
        linNodata.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void error(String error) {
        refreshLayout.finishLoadMore(false);
        ToastUtils.show(error);
    }
}

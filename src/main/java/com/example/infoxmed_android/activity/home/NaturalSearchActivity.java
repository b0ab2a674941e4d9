package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ToolListAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.GzrjjListBean;
import com.example.infoxmed_android.bean.MettingAllCountrBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.dialog.WheeiViewDialog;
import com.example.infoxmed_android.weight.popupwindow.FundingTypePopupwindow;
import com.example.infoxmed_android.weight.popupwindow.NaturalSortPopupwindow;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The national science fund projects, 20 a page: those matching the conditions of the advanced
 * search (its Bundle is sent as it is), or all. Keywords, the sort pop-up and the project-type
 * pop-up narrow or order them further. The newest year's projects are shown to members only.
 */
public class NaturalSearchActivity extends BaseActivity implements MyView, View.OnClickListener {
    private static final int PAGE_SIZE = 20;
    private final HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private TextView tvSort, tvFundingType;
    private View linCondition, linNodata;
    private RefreshLayout refreshLayout;
    private ToolListAdapter<GzrjjListBean.DataBean> adapter;
    private NaturalSortPopupwindow sortPopupwindow;
    private FundingTypePopupwindow fundingTypePopupwindow;
    private List<String> fundingTypes;
    private int pageNum = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_natural_search;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("国自然基金").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.getString(key));
            }
        }
        tvSort = findViewById(R.id.tv_sort);
        tvFundingType = findViewById(R.id.tv_funding_type);
        linCondition = findViewById(R.id.lin_condition);
        linNodata = findViewById(R.id.lin_nodata);
        linNodata.setVisibility(View.GONE);
        if (map.containsKey("xmlb")) {
            tvFundingType.setText((String) map.get("xmlb"));
        }
        if (!isVip()) {
            ((TextView) findViewById(R.id.tv_tips)).setText("* " + WheeiViewDialog.LAST_YEAR + "年国自然数据仅会员可见");
        }
        tvSort.setOnClickListener(this);
        tvFundingType.setOnClickListener(this);
        findViewById(R.id.tv_advanced).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ToolListAdapter<GzrjjListBean.DataBean>(this, new ArrayList<GzrjjListBean.DataBean>(), R.layout.item_tool_list) {
            @Override
            protected void bind(BaseViewHolder holder, GzrjjListBean.DataBean item, int position) {
                holder.setText(R.id.tv_title, item.getProjectName());
                holder.setText(R.id.tv_content, String.format(Locale.CHINA, "%s · %s\n%s · %d年 · %.1f万元 · %s · %s",
                        item.getLeader(), item.getUnit(), item.getXmlb(), item.getYear(),
                        item.getAmount(), item.getYjxk(), item.getApprovalNumber()));
            }
        };
        recyclerView.setAdapter(adapter);
        CustomSearchBox searchBox = findViewById(R.id.search_box);
        searchBox.setHint("搜索项目名称、负责人、依托单位");
        searchBox.setOnSearchBoxClickListener(new CustomSearchBox.OnSearchBoxClickListener() {
            @Override
            public void onSearch(String text) {
                map.put("keywords", text);
                load(1);
            }

            @Override
            public void onDeleteClicked() {
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                load(pageNum + 1);
            }
        });
    }

    @Override
    public void initData() {
        load(1);
    }

    private void load(int page) {
        pageNum = page;
        map.put("pageNum", page);
        map.put("pageSize", PAGE_SIZE);
        presenter.getpost1("medtools/gzr/searchGzrjj", map, GzrjjListBean.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sort:
                if (sortPopupwindow == null) {
                    int[] location = new int[2];
                    linCondition.getLocationOnScreen(location);
                    sortPopupwindow = new NaturalSortPopupwindow(this, linCondition, location[1] + linCondition.getHeight());
                    sortPopupwindow.setListener(new NaturalSortPopupwindow.onListener() {
                        @Override
                        public void OnListener(int type) {
                            map.put("sort", type);
                            load(1);
                        }
                    });
                } else {
                    sortPopupwindow.show();
                }
                break;
            case R.id.tv_funding_type:
                if (fundingTypes == null) {
                    HashMap<String, Object> field = new HashMap<>();
                    field.put("field", "xmlb");
                    presenter.getpost1("medtools/gzr/getGzrjjFieldDict", field, MettingAllCountrBean.class);
                } else {
                    showFundingTypes();
                }
                break;
            case R.id.tv_advanced:
                startActivity(NaturalAdvancedSearchActivity.class);
                break;
            default:
                break;
        }
    }

    private void showFundingTypes() {
        if (fundingTypePopupwindow != null) {
            fundingTypePopupwindow.show();
            return;
        }
        fundingTypePopupwindow = new FundingTypePopupwindow(this, linCondition, this, fundingTypes, 0, 0);
        fundingTypePopupwindow.setListener(new FundingTypePopupwindow.onListener() {
            @Override
            public void OnListener(int position) {
                if (position == 0) {
                    map.remove("xmlb");
                    tvFundingType.setText("项目类别");
                } else {
                    map.put("xmlb", fundingTypes.get(position));
                    tvFundingType.setText(fundingTypes.get(position));
                }
                load(1);
            }
        });
    }

    @Override
    public void success(Object data) {
        if (data instanceof MettingAllCountrBean) {
            fundingTypes = ((MettingAllCountrBean) data).getData();
            fundingTypes.add(0, "全部");
            showFundingTypes();
        } else if (data instanceof GzrjjListBean) {
            refreshLayout.finishLoadMore(true);
            List<GzrjjListBean.DataBean> list = ((GzrjjListBean) data).getData();
            refreshLayout.setEnableLoadMore(adapter.showPage(list, pageNum, PAGE_SIZE));
            linNodata.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void error(String error) {
        refreshLayout.finishLoadMore(false);
        ToastUtils.show(error);
    }
}

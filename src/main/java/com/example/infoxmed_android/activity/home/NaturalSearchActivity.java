/*
 * Lists national science fund projects, filtered by one request map that every control edits.
 * initView copies the launching extras into the map, wires the sort, type and advanced buttons and
 * sets up the list with its row binding; initData, a new query, a sort choice and a type choice
 * all call load(1), which posts the map with the page. success tells two replies apart: the
 * project-type dictionary, fetched on the first tap of the type button, and a page of projects.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ToolListAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.GzrjjListBean;
import com.example.infoxmed_android.bean.MettingAllCountrBean;
import com.example.infoxmed_android.weight.dialog.WheeiViewDialog;
import com.example.infoxmed_android.weight.popupwindow.FundingTypePopupwindow;
import com.example.infoxmed_android.weight.popupwindow.NaturalSortPopupwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The national science fund projects, 20 a page: those matching the conditions of the advanced
 * search (its Bundle is sent as it is), or all. Keywords, the sort pop-up and the project-type
 * pop-up narrow or order them further. The newest year's projects are shown to members only.
 */
public class NaturalSearchActivity extends ToolSearchActivity<GzrjjListBean.DataBean> implements View.OnClickListener {
    /**
     * Shared request parameters: each choice overwrites its key, so filters add up; only the type
     * can be removed again.
     */
    private final HashMap<String, Object> map = new HashMap<>();
    private TextView tvSort, tvFundingType;
    private View linCondition;
    private NaturalSortPopupwindow sortPopupwindow;
    private FundingTypePopupwindow fundingTypePopupwindow;
    private List<String> fundingTypes;

    @Override
    public int intiLayout() {
        return R.layout.activity_natural_search;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Every extra is read as a string and becomes a request parameter of the same
                // name.
                map.put(key, extras.getString(key));
            }
        }
        tvSort = findViewById(R.id.tv_sort);
        tvFundingType = findViewById(R.id.tv_funding_type);
        linCondition = findViewById(R.id.lin_condition);
        // A type chosen in the advanced search is shown on the type button.
        if (map.containsKey("xmlb")) {
            tvFundingType.setText((String) map.get("xmlb"));
        }
        if (!isVip()) {
            ((TextView) findViewById(R.id.tv_tips)).setText("* " + WheeiViewDialog.LAST_YEAR + "年国自然数据仅会员可见");
        }
        tvSort.setOnClickListener(this);
        tvFundingType.setOnClickListener(this);
        findViewById(R.id.tv_advanced).setOnClickListener(this);

        initList("国自然基金", "搜索项目名称、负责人、依托单位", new ToolListAdapter<GzrjjListBean.DataBean>(this, new ArrayList<GzrjjListBean.DataBean>(), R.layout.item_tool_list) {
            @Override
            protected void bind(BaseViewHolder holder, GzrjjListBean.DataBean item, int position) {
                holder.setText(R.id.tv_title, item.getProjectName());
                // Two lines per project; the amount keeps one decimal, so 12.34 shows as 12.3万元.
                holder.setText(R.id.tv_content, String.format(Locale.CHINA, "%s · %s\n%s · %d年 · %.1f万元 · %s · %s",
                        item.getLeader(), item.getUnit(), item.getXmlb(), item.getYear(),
                        item.getAmount(), item.getYjxk(), item.getApprovalNumber()));
            }
        });
    }

    @Override
    public void initData() {
        load(1);
    }

    @Override
    protected void onSearch(String text) {
        // The new text replaces any earlier keywords while the other filters stay; the list starts
        // again from page 1.
        map.put("keywords", text);
        load(1);
    }

    @Override
    protected void load(int page) {
        post("medtools/gzr/searchGzrjj", map, page, GzrjjListBean.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sort:
                // Built on the first tap and reused after; it is placed just below the condition
                // bar, at its top plus its height, so a bar at y 300 and 120 high gives 420.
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
                // The type list is fetched once; success keeps it and opens the pop-up, and later
                // taps open it directly.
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
        // Built once from fundingTypes, whose first entry is the one success adds in front.
        fundingTypePopupwindow = new FundingTypePopupwindow(this, linCondition, this, fundingTypes, 0, 0);
        fundingTypePopupwindow.setListener(new FundingTypePopupwindow.onListener() {
            @Override
            public void OnListener(int position) {
                // Position 0 is that added entry, so it drops the type filter and restores the
                // button's label.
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
        if (data instanceof MettingAllCountrBean && ((MettingAllCountrBean) data).getData() != null) {
            fundingTypes = ((MettingAllCountrBean) data).getData();
            // Shifts the server's entries by one to line up with the pop-up: ["A", "B"] becomes
            // ["全部", "A", "B"], and position 2 picks "B".
            fundingTypes.add(0, "全部");
            showFundingTypes();
        } else if (data instanceof GzrjjListBean) {
            showPage(((GzrjjListBean) data).getData());
        }
    }
}

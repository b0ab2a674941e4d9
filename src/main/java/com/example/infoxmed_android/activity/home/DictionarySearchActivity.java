/*
 * Plugs a drug search into ToolSearchActivity. initView supplies the list adapter, onSearch stores
 * the query and asks for page 1, load posts the query with the page, and success hands the page to
 * showPage. Each hit's type picks both its label and the screen it opens.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ToolListAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.DrugSearchBean;
import com.example.infoxmed_android.utile.IntentUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drug dictionary: one search over the FDA index, the domestic and the imported drug
 * registers; a hit opens the FDA applications of the drug, or the registration record.
 */
public class DictionarySearchActivity extends ToolSearchActivity<DrugSearchBean.DataBean> {
    /**
     * Labels indexed by a hit's type: 1, 2 and 3 name the FDA, domestic and imported registers,
     * and index 0 holds an empty label.
     */
    private static final String[] KINDS = {"", "美国FDA", "国产药品", "进口药品"};
    private String keywords = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_dictionary_search;
    }

    @Override
    public void initView() {
        initList("药品词典", "搜索药品名称（FDA、国产、进口）", new ToolListAdapter<DrugSearchBean.DataBean>(this, new ArrayList<DrugSearchBean.DataBean>(), R.layout.item_tool_list) {
            @Override
            protected void bind(BaseViewHolder holder, DrugSearchBean.DataBean item, int position) {
                holder.setText(R.id.tv_title, item.getName());
                // Example: a type 2 hit with detail "D" reads "国产药品  D".
                holder.setText(R.id.tv_content, KINDS[item.getType()] + "  " + item.getDetail());
            }

            @Override
            protected void onItemClick(DrugSearchBean.DataBean item, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getName());
                bundle.putString("id", item.getId());
                // Type 1 opens FdaSecondActivity, type 2 HomegrownActivity, and any other type
                // ImportActivity; each receives the hit's title and id.
                Class<?> screen = item.getType() == 1 ? FdaSecondActivity.class : item.getType() == 2 ? HomegrownActivity.class : ImportActivity.class;
                IntentUtils.getIntents().Intent(DictionarySearchActivity.this, screen, bundle);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onSearch(String text) {
        // The query is kept in a field so that later pages from load reuse it.
        keywords = text;
        load(1);
    }

    @Override
    protected void load(int page) {
        // With no query nothing is sent, but load-more is still finished so the refresh layout
        // stops waiting.
        if (keywords.isEmpty()) {
            refreshLayout.finishLoadMore(true);
            ToastUtils.show("搜索内容不能为空");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", keywords);
        // The page number goes through post, which adds it to the same keyword map.
        post("medtools/searchDrug", map, page, DrugSearchBean.class);
    }

    @Override
    public void success(Object data) {
        showPage(((DrugSearchBean) data).getData());
    }
}

package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ToolListAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.DrugSearchBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drug dictionary: one search over the FDA index, the domestic and the imported drug
 * registers; a hit opens the FDA applications of the drug, or the registration record.
 */
public class DictionarySearchActivity extends BaseActivity implements MyView {
    private static final String[] KINDS = {"", "美国FDA", "国产药品", "进口药品"};
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private View linNodata;
    private ToolListAdapter<DrugSearchBean.DataBean> adapter;

    @Override
    public int intiLayout() {
        return R.layout.activity_dictionary_search;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("药品词典").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linNodata = findViewById(R.id.lin_nodata);
        linNodata.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ToolListAdapter<DrugSearchBean.DataBean>(this, new ArrayList<DrugSearchBean.DataBean>(), R.layout.item_tool_list) {
            @Override
            protected void bind(BaseViewHolder holder, DrugSearchBean.DataBean item, int position) {
                holder.setText(R.id.tv_title, item.getName());
                holder.setText(R.id.tv_content, KINDS[item.getType()] + "  " + item.getDetail());
            }

            @Override
            protected void onItemClick(DrugSearchBean.DataBean item, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getName());
                bundle.putString("id", item.getId());
                Class<?> screen = item.getType() == 1 ? FdaSecondActivity.class : item.getType() == 2 ? HomegrownActivity.class : ImportActivity.class;
                IntentUtils.getIntents().Intent(DictionarySearchActivity.this, screen, bundle);
            }
        };
        recyclerView.setAdapter(adapter);
        CustomSearchBox searchBox = findViewById(R.id.search_box);
        searchBox.setHint("搜索药品名称（FDA、国产、进口）");
        searchBox.setOnSearchBoxClickListener(new CustomSearchBox.OnSearchBoxClickListener() {
            @Override
            public void onSearch(String text) {
                search(text);
            }

            @Override
            public void onDeleteClicked() {
            }
        });
    }

    @Override
    public void initData() {
    }

    private void search(String keywords) {
        if (keywords.isEmpty()) {
            ToastUtils.show("搜索内容不能为空");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", keywords);
        presenter.getpost1("medtools/searchDrug", map, DrugSearchBean.class);
    }

    @Override
    public void success(Object data) {
        adapter.setList(((DrugSearchBean) data).getData());
        linNodata.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void error(String error) {
        ToastUtils.show(error);
    }
}

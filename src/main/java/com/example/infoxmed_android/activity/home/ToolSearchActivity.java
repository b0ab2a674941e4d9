package com.example.infoxmed_android.activity.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ToolListAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.List;

/**
 * A search screen of the medical tools: the search box (R.id.search_box) over a list
 * (R.id.recyclerview in R.id.refreshLayout, R.id.lin_nodata when it is empty) that loads
 * PAGE_SIZE rows a page, the next page when scrolled to its end.
 */
public abstract class ToolSearchActivity<T> extends BaseActivity implements MyView {
    protected static final int PAGE_SIZE = 20;
    protected MyPresenterImpl presenter = new MyPresenterImpl(this);
    protected ToolListAdapter<T> adapter;
    protected RefreshLayout refreshLayout;
    private View linNodata;
    protected int pageNum = 1;

    /**
     * Asks for a page; the reply goes to showPage.
     */
    protected abstract void load(int page);

    /**
     * The keywords the user searched for.
     */
    protected abstract void onSearch(String keywords);

    /**
     * Sets the title, the box's hint and the list's adapter.
     */
    protected void initList(String title, String hint, ToolListAdapter<T> listAdapter) {
        new TitleBuilder(this).setTitleText(title).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = listAdapter;
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        linNodata = findViewById(R.id.lin_nodata);
        linNodata.setVisibility(View.GONE);
        CustomSearchBox searchBox = findViewById(R.id.search_box);
        searchBox.setHint(hint);
        searchBox.setOnSearchBoxClickListener(new CustomSearchBox.OnSearchBoxClickListener() {
            @Override
            public void onSearch(String text) {
                ToolSearchActivity.this.onSearch(text);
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

    /**
     * Posts the page's request: the map with pageNum and pageSize added.
     */
    protected void post(String path, HashMap<String, Object> map, int page, Class<?> bean) {
        pageNum = page;
        map.put("pageNum", page);
        map.put("pageSize", PAGE_SIZE);
        presenter.getpost1(path, map, bean);
    }

    protected void showPage(List<T> list) {
        refreshLayout.finishLoadMore(true);
        refreshLayout.setEnableLoadMore(adapter.showPage(list, pageNum, PAGE_SIZE));
        linNodata.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void error(String error) {
        refreshLayout.finishLoadMore(false);
        ToastUtils.show(error);
    }
}

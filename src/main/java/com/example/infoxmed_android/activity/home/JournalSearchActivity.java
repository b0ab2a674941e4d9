/*
 * Lists the documents of one journal that match a search passed in by the caller, one page per
 * request. initView reads the journal and search extras and wires the list; initData sends page 1,
 * and each load-more raises pageNum and sends the next page. The presenter calls success with the
 * parsed LiteratureBean, which hands the rows to showPage, where pageNum decides whether they
 * replace or extend the list. showPage and openDocument are static so that
 * LiteratureSearchActivity reuses them with its own list and adapter.
 */
package com.example.infoxmed_android.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.DocumentAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.bean.PeriodicalBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * Documents of one journal that match a search (extras "data", the journal; "mSearchContext",
 * the word; "mSearchExhibit", the field key, "" for all fields), from home/searchJournalDocument,
 * ten a page. Tapping the search line returns RESULT_OK so that the journal reopens its search
 * dialog; a document opens LiteratureActivity.
 */
public class JournalSearchActivity extends BaseActivity implements MyView, BaseViewHolder.OnItemClickListener<LiteratureBean.DataBean> {
    /**
     * Built with this activity as its MyView, so every reply to getpost1 comes back through
     * success or error.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private DocumentAdapter documentAdapter;
    private PeriodicalBean.DataBean journal;
    /**
     * One-based page counter shared by the load-more listener, which raises it before requesting,
     * and success, which reads it to tell a first page from a later one.
     */
    private int pageNum = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_journal_search;
    }

    @Override
    public void initView() {
        // The "data" extra is required: the journal is used for the title here and for its id in
        // every request.
        journal = (PeriodicalBean.DataBean) getIntent().getSerializableExtra("data");
        new TitleBuilder(this).setTitleText(journal.getFullName()).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvSearch = findViewById(R.id.tv_search_content);
        tvSearch.setText("检索：" + getIntent().getStringExtra("mSearchContext"));
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result data is set; RESULT_OK alone tells the caller the search line was
                // tapped.
                setResult(RESULT_OK);
                finish();
            }
        });
        mCustomRecyclerView = findViewById(R.id.customRecyclerView);
        documentAdapter = new DocumentAdapter(this, R.layout.item_homeliterature, null);
        mCustomRecyclerView.setAdapter(documentAdapter);
        // Pull-to-refresh is off; pages only grow through load more.
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so that success sees the new number and appends; a
                // reply for page 2 adds its rows after the first ten.
                pageNum++;
                search();
            }
        });
    }

    @Override
    public void initData() {
        search();
    }

    private void search() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("journalId", journal.getId());
        map.put("keywords", getIntent().getStringExtra("mSearchContext"));
        map.put("field", getIntent().getStringExtra("mSearchExhibit"));
        map.put("pageNum", pageNum);
        // Must stay equal to the 10 that showPage compares against, or load more would stop after
        // the first page.
        map.put("pageSize", 10);
        presenter.getpost1("home/searchJournalDocument", map, LiteratureBean.class);
    }

    @Override
    public void success(Object data) {
        // Other replies, or a reply with null data, change nothing: the list and the load-more
        // state stay as they were.
        if (data instanceof LiteratureBean && ((LiteratureBean) data).getData() != null) {
            LiteratureBean bean = (LiteratureBean) data;
            showPage(mCustomRecyclerView, documentAdapter, bean.getData(), pageNum);
        }
    }

    /**
     * A page of ten rows: the first replaces the list, later ones are added; a short page ends
     * loading more, and an empty list shows the empty text.
     */
    static <T> void showPage(CustomRefreshRecyclerView view, BaseAdapter<T> adapter, List<T> page, int pageNum) {
        // True only for page 1, which replaces the rows; later pages are appended.
        adapter.refreshAdapter(page, pageNum == 1);
        // Checks the whole list, not the page, so an empty later page keeps the earlier rows on
        // screen.
        if (adapter.isNonEmpty()) {
            view.showRecyclerView();
        } else {
            view.showEmptyView();
        }
        // A full page of 10 keeps load more on; a page of 7 turns it off. A last page of exactly
        // 10 therefore costs one more request, which returns an empty page and then turns it off.
        view.setLoadMoreEnabled(page.size() == 10);
    }

    @Override
    public void error(String error) {
    }

    @Override
    public void onItemClick(BaseViewHolder holder, int position, LiteratureBean.DataBean itemData, Object type) {
        openDocument(this, documentAdapter, position, itemData);
    }

    /**
     * Marks the row as read and opens the document (extra "id" as text), once per half second.
     */
    static void openDocument(Activity activity, BaseAdapter<LiteratureBean.DataBean> adapter, int position, LiteratureBean.DataBean itemData) {
        // A true result from the check drops the tap, so a quick second tap opens nothing.
        if (NoDoubleClick.check(500)) return;
        itemData.setClick(true);
        // Only this row is redrawn, so it shows its read state without rebinding the list.
        adapter.refreshAdapter(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(itemData.getId()));
        IntentUtils.getIntents().Intent(activity, LiteratureActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, LiteratureBean.DataBean itemData, Object type) {
    }
}

/*
 * Runs a literature search built from a query, optional field conditions and a sort, and shows the
 * results in place of the search history. initData loads the type-1 history from the local
 * database and asks for the field definitions, which success stores in notDef; adding a condition
 * moves a field from notDef into a row of mLinConditions, and deleting the row moves it back.
 * search checks the input, records the query, resets to page 1 and calls getList, which reads the
 * box, the rows, mSort and pageNum into one request. Results and taps go through the static
 * helpers of JournalSearchActivity.
 */
package com.example.infoxmed_android.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.HomeSearchAddPopupwindowAdapter;
import com.example.infoxmed_android.adapter.home.AIPrefectureAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.DefsBean;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.bean.home.HistoricalSearchBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.home.HistorySearchView;
import com.example.infoxmed_android.weight.popupwindow.HomeSearchAddPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.HomeSearchSortPopupWindow;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Literature search: a query, field conditions added from home/getSearchDefs, a sort (0 relevance,
 * 1 IF, 2 date, 3 adopted, 5 default), the search history (kept as type 1) and the results
 * (home/advancedSearch, ten a page), which open LiteratureActivity.
 */
public class LiteratureSearchActivity extends BaseActivity implements MyView, BaseViewHolder.OnItemClickListener<LiteratureBean.DataBean> {
    /**
     * Type under which this screen's queries are stored, read and deleted in the shared history
     * table.
     */
    private static final int HISTORY_TYPE = 1;
    /**
     * Indexed directly by the sort code, so index 4 is a blank entry and codes must lie in 0 to 5;
     * the default 5 shows the last name.
     */
    private static final String[] SORT_NAMES = {"相关度", "影响因子", "发表时间", "被采纳", "", "默认排序"};
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private CustomSearchBox mSearchBox;
    private TextView mTvSort;
    private LinearLayout mLinConditions;
    private HistorySearchView mHistoryView;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private AIPrefectureAdapter adapter;
    /**
     * Fields not yet added as conditions. It is empty until getSearchDefs answers, and the add
     * button shows its toast in that case too.
     */
    private List<DefsBean.DataBean.DefBean> notDef = new ArrayList<>();
    private int mSort = 5;
    private int pageNum = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_literature_search;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("文献检索").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchBox = findViewById(R.id.search_box);
        mSearchBox.setOnSearchBoxClickListener(new CustomSearchBox.OnSearchBoxClickListener() {
            @Override
            public void onSearch(String text) {
                // The passed text is not used; search reads the box itself.
                search();
            }

            @Override
            public void onDeleteClicked() {
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mTvSort = findViewById(R.id.tv_sort);
        mTvSort.setText(SORT_NAMES[mSort]);
        mTvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSearchSortPopupWindow popupWindow = new HomeSearchSortPopupWindow(LiteratureSearchActivity.this, mSort);
                popupWindow.setListener(new HomeSearchSortPopupWindow.onListener() {
                    @Override
                    public void OnListener(int position) {
                        mSort = position;
                        mTvSort.setText(SORT_NAMES[mSort]);
                        // A new sort reruns the search only when results are on screen; before
                        // that it is just kept for the next search, which starts again at page 1.
                        if (adapter.isNonEmpty()) {
                            search();
                        }
                    }
                });
                popupWindow.showPopupWindow(mTvSort);
            }
        });
        findViewById(R.id.tv_add_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notDef.isEmpty()) {
                    ToastUtils.show("已添加全部检索字段");
                    return;
                }
                HomeSearchAddPopupWindow popupWindow = new HomeSearchAddPopupWindow(LiteratureSearchActivity.this, v, notDef);
                popupWindow.setListener(new HomeSearchAddPopupwindowAdapter.onListener() {
                    @Override
                    public void OnListener(int i) {
                        // remove takes the chosen field out of the same list the pop-up was given,
                        // so a field can be added only once until its row is deleted.
                        addCondition(notDef.remove(i));
                    }
                });
            }
        });
        mLinConditions = findViewById(R.id.lin_conditions);

        mHistoryView = findViewById(R.id.history_view);
        mHistoryView.setOnHistorySearchItemClickListener(new HistorySearchView.HistorySearchItemClickListener() {
            @Override
            public void onItemClick(String item) {
                mSearchBox.setTextFont(item);
                search();
            }
        });
        mHistoryView.setOnHistorySearchDeleteClickListener(new HistorySearchView.HistorySearchDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                // Clears only this screen's entries, by type.
                App.getDatabase().MyDao().deleteHistoricalSearch(HISTORY_TYPE);
            }
        });

        mCustomRecyclerView = findViewById(R.id.customRecyclerView);
        adapter = new AIPrefectureAdapter(this, R.layout.item_homeliterature, null);
        mCustomRecyclerView.setAdapter(adapter);
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more calls getList, not search, so the query is not checked or stored again
                // and pageNum is not reset.
                pageNum++;
                getList();
            }
        });
    }

    @Override
    public void initData() {
        showHistory();
        presenter.getpost1("home/getSearchDefs", new HashMap<String, Object>(), DefsBean.class);
    }

    private void showHistory() {
        List<String> words = new ArrayList<>();
        for (HistoricalSearchBean bean : App.getDatabase().MyDao().getHistoricalSearch(HISTORY_TYPE)) {
            // Inserting at 0 reverses the stored order: entries returned as a, b, c are shown as
            // c, b, a.
            words.add(0, bean.getSearchContext());
        }
        mHistoryView.setHistoryData(words);
    }

    /**
     * A condition row: the field's name, its value and a button that gives the field back.
     */
    private void addCondition(final DefsBean.DataBean.DefBean def) {
        final View row = LayoutInflater.from(this).inflate(R.layout.item_search_condition, mLinConditions, false);
        // The tag carries the field definition, which conditions reads for the field key and the
        // delete button returns to notDef.
        row.setTag(def);
        ((TextView) row.findViewById(R.id.tv_condition_name)).setText(def.getName());
        row.findViewById(R.id.tv_condition_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinConditions.removeView(row);
                // The field goes back to the end of notDef, so the add pop-up may list it in a new
                // position.
                notDef.add(def);
            }
        });
        mLinConditions.addView(row);
    }

    private void search() {
        String keywords = mSearchBox.getEditText().getText().toString().trim();
        // A search needs a query or at least one condition row with a value; rows left blank do
        // not count.
        if (keywords.isEmpty() && conditions().isEmpty()) {
            ToastUtils.show("请输入检索词");
            return;
        }
        // Only a non-empty query is stored, and only if no stored type-1 entry equals it exactly;
        // a search with only conditions leaves the history unchanged.
        if (!keywords.isEmpty()) {
            List<String> words = new ArrayList<>();
            for (HistoricalSearchBean bean : App.getDatabase().MyDao().getHistoricalSearch(HISTORY_TYPE)) {
                words.add(bean.getSearchContext());
            }
            if (!words.contains(keywords)) {
                HistoricalSearchBean bean = new HistoricalSearchBean();
                bean.setType(HISTORY_TYPE);
                bean.setSearchContext(keywords);
                App.getDatabase().MyDao().insertHistoricalSearchBean(bean);
            }
        }
        hideInput();
        // Page 1 makes showPage replace the old results instead of appending.
        pageNum = 1;
        getList();
    }

    private List<HashMap<String, Object>> conditions() {
        List<HashMap<String, Object>> conditions = new ArrayList<>();
        for (int i = 0; i < mLinConditions.getChildCount(); i++) {
            View row = mLinConditions.getChildAt(i);
            String value = ((EditText) row.findViewById(R.id.et_condition_value)).getText().toString().trim();
            // Rows with a blank value are left out of the request, though they stay on screen.
            if (!value.isEmpty()) {
                HashMap<String, Object> condition = new HashMap<>();
                condition.put("field", ((DefsBean.DataBean.DefBean) row.getTag()).getField());
                condition.put("value", value);
                conditions.add(condition);
            }
        }
        return conditions;
    }

    private void getList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("keywords", mSearchBox.getEditText().getText().toString().trim());
        // Sent as a list of maps, each with a field key and its value; an empty list when no row
        // has a value.
        map.put("conditions", conditions());
        map.put("sort", mSort);
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        presenter.getpost1("home/advancedSearch", map, LiteratureBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof DefsBean && ((DefsBean) data).getData() != null) {
            // initData asks for the definitions once, so notDef is filled once; a second reply
            // would add each field again.
            notDef.addAll(((DefsBean) data).getData().getNotDef());
        } else if (data instanceof LiteratureBean && ((LiteratureBean) data).getData() != null) {
            List<LiteratureBean.DataBean> list = ((LiteratureBean) data).getData();
            // The first results hide the history for good; nothing here shows it again.
            mHistoryView.setVisibility(View.GONE);
            mCustomRecyclerView.setVisibility(View.VISIBLE);
            // Uses the same paging rules as the journal search: page 1 replaces, later pages
            // append, fewer than 10 rows end load more.
            JournalSearchActivity.showPage(mCustomRecyclerView, adapter, list, pageNum);
        }
    }

    @Override
    public void error(String error) {
    }

    @Override
    public void onItemClick(BaseViewHolder holder, int position, LiteratureBean.DataBean itemData, Object type) {
        JournalSearchActivity.openDocument(this, adapter, position, itemData);
    }

    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, LiteratureBean.DataBean itemData, Object type) {
    }
}

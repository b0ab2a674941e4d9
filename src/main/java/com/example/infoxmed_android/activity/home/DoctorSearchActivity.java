/*
 * Doctor search entry screen. It reads past searches of type 3 from the app database on a
 * background thread, then adds a history view on the UI thread and opens the keyboard on the
 * search box. Typing a keyword or tapping a history item opens DoctorSearchResultsActivity with
 * that "keyword". Only typed searches are stored, and they are also put first in the shown
 * history. Reads, inserts and the clear action all use type 3, which keeps this screen's history
 * apart from other types.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.home.HistoricalSearchBean;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.home.search.HistorySearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoctorSearchActivity extends BaseActivity implements HistorySearchView.OnListener, CustomSearchBox.OnSearchBoxClickListener {

    private CustomSearchBox mCustomSearchBox;
    private HistorySearchView mHistorySearchView;
    private FrameLayout mHistoricalSearchView;
    /**
     * History strings in display order. They are filled on the loader thread, then handed to the
     * history view on the UI thread.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_doctot_search;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("搜索")//设置主标题名称
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mHistoricalSearchView = findViewById(R.id.historical_searches);
        mCustomSearchBox = findViewById(R.id.mCustomSearchBox);
        // The database is queried off the main thread, and the view is only created and added back
        // on the UI thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HistoricalSearchBean> historicalSearches = App.getDatabase().MyDao().getHistoricalSearch(3);
                if (historicalSearches != null && historicalSearches.size() > 0) {
                    for (int i = 0; i < historicalSearches.size(); i++) {
                        list.add(historicalSearches.get(i).getSearchContext());
                    }
                }
                //反转集合
                Collections.reverse(list);
                runOnUiThread(() -> {
                    mHistorySearchView = new HistorySearchView(DoctorSearchActivity.this, list);
                    mHistorySearchView.mOnListener(DoctorSearchActivity.this);
                    mHistoricalSearchView.addView(mHistorySearchView);
                });
            }
        }).start();
        // Opens the soft keyboard on the search field as soon as the screen appears.
        showInput(this, mCustomSearchBox.getEditText());
    }

    @Override
    public void initData() {
        // The search listener is registered here, after initView has found the search box.
        mCustomSearchBox.setOnSearchBoxClickListener(this);
    }

    @Override
    public void onHistorySearchClear() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.getDatabase().MyDao().deleteHistoricalSearch(3);
            }
        }).start();
        list.clear();
        mHistorySearchView.setHistorySearchContent(list);
    }

    @Override
    public void onHistorySearchContent(String context) {
        mSearch(context);
    }

    @Override
    public void onSearch(final String keyword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HistoricalSearchBean bean = new HistoricalSearchBean();
                bean.setType(3);
                bean.setSearchContext(keyword);
                App.getDatabase().MyDao().insertHistoricalSearchBean(bean);
            }
        }).start();

        list.add(0, keyword);
        mHistorySearchView.setHistorySearchContent(list);
        mSearch(keyword);
    }

    @Override
    public void onDeleteClicked() {

    }

    /**
     * Both typed searches and history taps end here; a history tap does not store the keyword
     * again.
     */
    private void mSearch(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        IntentUtils.getIntents().Intent(this, DoctorSearchResultsActivity.class, bundle);
    }

}

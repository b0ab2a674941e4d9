/*
 * Drives a three-level browse. The category reply fills categories, selects the first category,
 * shows its second-level groups expanded and loads journals. A first-level tap calls
 * showSecondary, a second-level tap sets mCategoryId, and the IF popup sets mIfRange; the last two
 * both call getJournals, which sends the current pair together. The journal list and the
 * subscription list both arrive as PeriodicalBean and go to the same adapter, so whichever reply
 * comes last is what shows.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.JournalsAdapter;
import com.example.infoxmed_android.adapter.home.SecondaryJournalLibraryAdapter;
import com.example.infoxmed_android.adapter.home.SubscribeCaseLevelOneAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.PeriodicalBean;
import com.example.infoxmed_android.bean.home.CategoryGroupListBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.popupwindow.PeriodicalIfPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The journal library: first-level categories as tabs, their second-level categories with journal
 * counts (home/getCategoryGroupList), and the journals of the chosen category
 * (home/getJournalList), optionally within an IF range "low-high". "我的订阅" lists the subscribed
 * journals and shows how many documents they published yesterday. A journal opens its detail, on
 * yesterday's documents when it shows their badge.
 */
public class JournalLibraryActivity extends BaseActivity implements MyView, BaseViewHolder.OnItemClickListener<PeriodicalBean.DataBean> {
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private SubscribeCaseLevelOneAdapter levelOneAdapter;
    private SecondaryJournalLibraryAdapter secondaryAdapter;
    private JournalsAdapter journalsAdapter;
    private ExpandableListView mElvCategory;
    private TextView mTvSubscribed, mTvIfRange;
    /**
     * Refilled in place by success; its positions are the indexes that showSecondary reads.
     */
    private List<CategoryGroupListBean.DataBean> categories = new ArrayList<>();
    /**
     * Stays 0 until a second-level category is picked, so the first getJournals after loading
     * sends 0.
     */
    private int mCategoryId = 0;
    /**
     * Empty means no IF filter; otherwise it holds the popup's text, shown after "IF：".
     */
    private String mIfRange = "";

    @Override
    public int intiLayout() {
        return R.layout.activity_journal_library;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("期刊库").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvFirst = findViewById(R.id.rv_first_category);
        rvFirst.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        levelOneAdapter = new SubscribeCaseLevelOneAdapter(this, categories);
        // The value passed back is used by showSecondary as an index into categories.
        levelOneAdapter.setListener(new SubscribeCaseLevelOneAdapter.onListener() {
            @Override
            public void OnListener(int id) {
                showSecondary(id);
            }
        });
        rvFirst.setAdapter(levelOneAdapter);

        mElvCategory = findViewById(R.id.elv_category);
        secondaryAdapter = new SecondaryJournalLibraryAdapter(this, new ArrayList<CategoryGroupListBean.DataBean.SubListBean>());
        secondaryAdapter.setListener(new SecondaryJournalLibraryAdapter.onListener() {
            @Override
            public void OnListener(int id) {
                // Picking a second-level category keeps the current IF range.
                mCategoryId = id;
                getJournals();
            }
        });
        mElvCategory.setAdapter(secondaryAdapter);

        RecyclerView rvJournals = findViewById(R.id.rv_journals);
        rvJournals.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; refreshAdapter fills it from each PeriodicalBean reply.
        journalsAdapter = new JournalsAdapter(this, R.layout.item_journal, null);
        rvJournals.setAdapter(journalsAdapter);

        mTvSubscribed = findViewById(R.id.tv_subscribed);
        mTvSubscribed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscribed list is requested only when isLogin() is true, and its reply
                // replaces the journal list.
                if (isLogin()) {
                    presenter.getpost1("home/getSubscribedJournalList", new HashMap<String, Object>(), PeriodicalBean.class);
                }
            }
        });
        mTvIfRange = findViewById(R.id.tv_if_range);
        mTvIfRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup and sets a new listener on it.
                PeriodicalIfPopupWindow popupWindow = new PeriodicalIfPopupWindow(JournalLibraryActivity.this, mTvIfRange, JournalLibraryActivity.this);
                popupWindow.setListener(new PeriodicalIfPopupWindow.onListener() {
                    @Override
                    public void OnListener(String content) {
                        // Example: choosing "1-5" shows "IF：1-5" and reloads with ifRange "1-5"
                        // for the current category; clearing the range sends "" again.
                        mIfRange = content;
                        mTvIfRange.setText("IF：" + content);
                        getJournals();
                    }

                    @Override
                    public void OnClearListener() {
                        mIfRange = "";
                        mTvIfRange.setText("IF范围");
                        getJournals();
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        presenter.getpost1("home/getCategoryGroupList", new HashMap<String, Object>(), CategoryGroupListBean.class);
        // The badge count is fetched only for a logged-in user.
        if (SystemUtil.isLogin()) {
            OkHttpUtil.getAllSubscribePeriodicals(new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The reply is cast to Integer. A count of 0 or less keeps the default label;
                    // 3 makes it read 我的订阅（新发表3篇）.
                    if ((Integer) data > 0) {
                        mTvSubscribed.setText("我的订阅（新发表" + data + "篇）");
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    private void showSecondary(int position) {
        // Swaps the expandable list's groups for the subcategories of categories[position], then
        // expands every group.
        secondaryAdapter.setSubList(categories.get(position).getSubList());
        for (int i = 0; i < secondaryAdapter.getGroupCount(); i++) {
            mElvCategory.expandGroup(i);
        }
    }

    /**
     * Sends one page of up to 100 journals for mCategoryId and mIfRange; no further pages are
     * requested.
     */
    private void getJournals() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("categoryId", mCategoryId);
        map.put("ifRange", mIfRange);
        map.put("pageNum", 1);
        map.put("pageSize", 100);
        presenter.getpost1("home/getJournalList", map, PeriodicalBean.class);
    }

    @Override
    public void success(Object data) {
        // An empty or missing category list is ignored, so the screen keeps what it shows.
        // Otherwise the first category is marked selected before the tabs are refreshed.
        if (data instanceof CategoryGroupListBean && ((CategoryGroupListBean) data).getData() != null
                && !((CategoryGroupListBean) data).getData().isEmpty()) {
            categories.clear();
            categories.addAll(((CategoryGroupListBean) data).getData());
            categories.get(0).setSelected(true);
            levelOneAdapter.notifyDataSetChanged();
            showSecondary(0);
            // Loads with mCategoryId as it stands, which is 0 on the first load.
            getJournals();
        } else if (data instanceof PeriodicalBean) {
            PeriodicalBean bean = (PeriodicalBean) data;
            // Code 0 with data replaces the list; any other reply shows the server's message.
            if (bean.getCode() == 0 && bean.getData() != null) {
                journalsAdapter.refreshAdapter(bean.getData());
            } else {
                showToast(bean.getMsg());
            }
        }
    }

    @Override
    public void error(String error) {
    }

    @Override
    public void onItemClick(BaseViewHolder holder, int position, PeriodicalBean.DataBean itemData, Object type) {
        // The tap is ignored whenever NoDoubleClick.check(500) returns true.
        if (NoDoubleClick.check(500)) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", itemData.getId());
        // A journal showing yesterday's update badge opens on those new documents.
        if (holder.getView(R.id.upData_number).getVisibility() == View.VISIBLE) {
            // The choice follows the badge view's visibility in the tapped row, not the data
            // itself.
            bundle.putString("lookTypeId", String.valueOf(JournalDetailsActivity.LOOK_LATEST));
            // updateCount is split at ':' and its first part is passed as "time"; for example
            // "a:b" gives "a".
            bundle.putString("time", itemData.getUpdateCount().split(":")[0]);
        } else {
            // Otherwise lookTypeId is "0" and no time is passed.
            bundle.putString("lookTypeId", "0");
        }
        IntentUtils.getIntents().Intent(this, JournalDetailsActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, PeriodicalBean.DataBean itemData, Object type) {
    }
}

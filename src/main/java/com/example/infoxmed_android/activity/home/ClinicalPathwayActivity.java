/*
 * Lists research progress items in a paged, pull-to-refresh RecyclerView. Each page is requested
 * through MyPresenterImpl as a JSON body {pageNum, pageSize} posted to
 * medtools/getResearchProgressList, and the presenter reports back through the MyView callbacks
 * success and error. Refresh and load-more gestures post delayed messages to mHandler, which
 * adjusts pageNum and isLoadMore before initLoad sends the next request. success then either
 * replaces or appends adapter content, depending on isLoadMore. pageNum, isLoadMore and the
 * refresh layout's load-more switch are the state these methods share.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ClinicalPathwayAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ResearchProgressListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 研究进展
 */
public class ClinicalPathwayActivity extends BaseActivity implements MyView {

    private RecyclerView rvList;
    private TextView tvTime;
    private RefreshLayout mRefreshLayout;


    /**
     * Request parameters shared by initData and initLoad; JSONObject turns the map into the
     * request body.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * 1-based page index; it is incremented before a load-more request and stepped back by error.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private ClinicalPathwayAdapter clinicalPathwayAdapter;
    /**
     * False until a non-empty page has been shown, and reset to false by a refresh; it decides
     * whether success replaces or appends rows.
     */
    private boolean isLoadMore = false;
    private LinearLayout noDataLin;

    @Override
    public int intiLayout() {
        return R.layout.activity_clinical_pathway;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("研究进展").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightIco(R.drawable.icon_clinicalcase).setRightIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ResearchSeachActivity.class);
            }
        });
        mRefreshLayout = findViewById(R.id.refreshLayout);
        rvList = findViewById(R.id.rv_list);
        tvTime = findViewById(R.id.tv_time);

        noDataLin = findViewById(R.id.noDataLin);
        noDataLin.setVisibility(View.GONE);

        // The adapter starts with the empty data1 list, and success later hands it each page
        // through setContent or addData1.
        clinicalPathwayAdapter = new ClinicalPathwayAdapter(this,data1);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvList.setAdapter(clinicalPathwayAdapter);
    }

    @Override
    public void initData() {


        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // The first page is requested before initRefresh attaches the refresh and load-more
        // listeners.
        presenter.getpost("medtools/getResearchProgressList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), ResearchProgressListBean.class);
        initRefresh();
    }

    /**
     * Holds the last page received; success reassigns it to the response list rather than
     * accumulating pages.
     */
    private List<ResearchProgressListBean.DataBean> data1=new ArrayList<>();
    @Override
    public void success(Object data) {
        if (data instanceof ResearchProgressListBean) {
            data1 = ((ResearchProgressListBean) data).getData();

            if (data1 != null && data1.size() > 0) {
                // A page shorter than pageSize rows is treated as the last one, so load-more is
                // switched off.
                if (data1.size() < pageSize) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                noDataLin.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                if (!isLoadMore) {
                    clinicalPathwayAdapter.setContent(data1);
                } else {
                    clinicalPathwayAdapter.addData1(data1);
                }
                // Set after any non-empty page, so every later page, including a short last one,
                // is appended until a refresh clears it.
                isLoadMore = true;
            } else {
                // An empty or null page stops load-more. Only a first page (isLoadMore still false) hides
                // the list and shows the no-data view; a later one keeps the pages already shown.
                ToastUtils.show("暂无");
                if (!isLoadMore) {
                    noDataLin.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.GONE);
                }
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Runs on the thread that created the activity. Case 1 (refresh) goes back to page 1,
     * re-enables load-more and clears isLoadMore so the result replaces the list. Case 2 moves to the
     * next page, and its result is appended.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.setEnableLoadMore(true);
                    pageNum = 1;
                    isLoadMore = false;
                    initLoad();
                    break;
                case 2:
                    pageNum++;
                    mRefreshLayout.finishLoadMore(true);
                    initLoad();
                    break;
            }

            return false;
        }
    });

    /**
     * Wires both gestures to mHandler instead of loading directly, so the page bookkeeping stays
     * in one place.
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Message msg = new Message();
                msg.what = 1;
                // The 700 ms delay defers the reload, and the refresh indicator is only finished
                // when the message is handled.
                mHandler.sendMessageDelayed(msg, 700);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Message msg = new Message();
                msg.what = 2;
                // Load-more uses the same 700 ms delay. pageNum is advanced only when the message
                // runs, so with pageSize 20 the second page asks for pageNum 2.
                mHandler.sendMessageDelayed(msg, 700);
            }
        });

    }

    /**
     * Rebuilds the parameter map from the current pageNum and pageSize and posts it; the handler
     * must set the page number before this runs.
     */
    private void initLoad() {
        map.clear();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost("medtools/getResearchProgressList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), ResearchProgressListBean.class);
    }

    @Override
    public void error(String error) {
        // A failed next page steps pageNum back, so the next load-more asks for it again.
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtils.show(error);
    }

}

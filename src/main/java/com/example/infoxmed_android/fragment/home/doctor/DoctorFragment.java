/*
 * Searches doctors page by page and shows them in a refreshable list with a search box and a
 * filter view. The "type" argument picks the mode: 0 shows the search box and 1 starts with preset
 * keywords. Any change of keyword, filter or field goes through getDocList, which resets to page
 * one and marks the next response as a first load. A load-more gesture goes through mHandler,
 * which advances pageNum and calls getLoadDocList. success uses isFirstLoad to choose between
 * filling the list and adding a later page, and error steps pageNum back so the same page is asked
 * for again. Field is only sent together with non-blank keywords.
 */
package com.example.infoxmed_android.fragment.home.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.DoctorDetailsActivity;
import com.example.infoxmed_android.adapter.home.DoctorAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.home.DoctorFilterView;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the listener for the search box, the filter view, presenter results and list item
 * clicks, so all of them drive the same request state.
 */
public class DoctorFragment extends BasesFragment implements CustomSearchBox.OnSearchBoxClickListener,
        DoctorFilterView.onListener, MyView, BaseViewHolder.OnItemClickListener<DoctorBean.DataBean> {
    private CustomSearchBox mCustomSearchBox;
    private FrameLayout mFilterView;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private DoctorAdapter mDoctorAdapter;
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Null or blank means an unfiltered search. It also decides whether field is sent at all.
     */
    private String keywords;
    /**
     * One-based page counter. getDocList resets it to 1, mHandler increments it, and error
     * decrements it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * filter starts null and is left out of requests until the filter view reports one; field
     * starts as "全部".
     */
    private String filter, field = "全部";
    /**
     * Tells success whether the response is page one or a later page. getDocList sets it to true,
     * and success sets it to false after page one.
     */
    private boolean isFirstLoad = true;

    /**
     * type 0 means show the search box; type 1 means search with the given keywords.
     */
    public static DoctorFragment newInstance(int type, String keywords) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keywords", keywords);
        DoctorFragment fragment = new DoctorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.doctor_layout;
    }

    @Override
    public void initViews(View view) {
        mCustomSearchBox = view.findViewById(R.id.customSearchBox);
        mFilterView = view.findViewById(R.id.filter);
        mCustomRecyclerView = view.findViewById(R.id.customRefreshRecyclerView);
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, getContext().getColor(R.color.color_F5F7FB),
                PixelUtil.dip2px(getContext(), 10f));
        mCustomSearchBox.setOnSearchBoxClickListener(this);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more does not fetch directly. The handler ignores the message's what value,
                // and each message advances exactly one page.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void loadData() {
        // Any other type neither shows the search box nor sets keywords.
        int type = getArguments().getInt("type");
        if (type == 0) {
            //显示搜索框
            mCustomSearchBox.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            //传入关键词
            keywords = getArguments().getString("keywords");
        }
        DoctorFilterView doctorFilterView = new DoctorFilterView(getContext());
        doctorFilterView.setListener(this);
        mFilterView.addView(doctorFilterView);
        // The adapter starts with no data; the first success fills it.
        mDoctorAdapter = new DoctorAdapter(getContext(), R.layout.item_doctor, null);
        mDoctorAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(mDoctorAdapter);
        getDocList();
    }

    @Override
    public void onDeleteClicked() {
        // Dropping the keyword also drops field from the next request, because field is only sent
        // with keywords.
        keywords = null;
        getDocList();
    }

    @Override
    public void onSearch(String keyword) {
        keywords = keyword;
        getDocList();
        DotUtile.addUserUA(getContext(), "A$002$002");
    }

    @Override
    public void OnOrientationListener(int position, String orientationContext) {
        // Field is always stored but only triggers a refetch when keywords are present, since
        // getDocList ignores field otherwise.
        field = orientationContext;
        if (StringUtils.isNotBlank(keywords)) {
            getDocList();
        }
    }

    @Override
    public void OnListener(String context) {
        // A filter change always refetches from page one, with or without keywords.
        filter = context;
        getDocList();
    }

    @Override
    public void success(Object data) {
        if (data instanceof DoctorBean) {
            DoctorBean doctorBean = (DoctorBean) data;
            if (doctorBean != null && doctorBean.getData() != null) {
                List<DoctorBean.DataBean> dataBeans = doctorBean.getData();
                if (isFirstLoad) {//第一次加载数据
                    if (dataBeans != null && dataBeans.size() > 0) {//有数据
                        mCustomRecyclerView.showRecyclerView();
                        mDoctorAdapter.refreshAdapter(dataBeans, isFirstLoad);
                        // For example, 7 results is less than 10, so load-more is turned off.
                        // Exactly 10 leaves it on, and the next page may then come back empty.
                        if (dataBeans.size() < pageSize) {//总数据小于pageSize 无需显示上拉加载提示
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                    } else {//无数据
                        mCustomRecyclerView.showEmptyView();
                    }
                    // Flips to false whether or not data arrived, so later responses go down the
                    // next-page branch until getDocList sets it back.
                    isFirstLoad = !isFirstLoad;
                } else {
                    mCustomRecyclerView.finishLoadMore();
                    if (dataBeans != null && dataBeans.size() > 0) {//有数据
                        // isFirstLoad is false here, so the adapter is told this is not the first
                        // page.
                        mDoctorAdapter.refreshAdapter(dataBeans, isFirstLoad);
                    } else {
                        // This branch only runs with a non-null, empty list, so size 0 is always
                        // below pageSize; load-more is turned off and the "no more" toast is
                        // shown.
                        if (dataBeans.size() < pageSize) {//总数据小于pageSize 无需显示上拉加载提示
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                        ToastUtils.show("暂无更多");
                    }
                }

            }
        }
    }

    @Override
    public void error(String error) {
        // 加载失败：结束加载更多，下次上拉重新请求这一页
        mCustomRecyclerView.finishLoadMore();
        // For example, if page 3 fails, pageNum goes back to 2 and the next load-more raises it to
        // 3 again. Page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtils.show(error);
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean itemData, Object type) {
        // When check(500) returns true the tap is ignored and nothing opens.
        if (NoDoubleClick.check(500)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The id is passed as a string under "doctorId"; the same id is logged with the UA event
        // below.
        bundle.putString("doctorId", String.valueOf(itemData.getId()));
        IntentUtils.getIntents().Intent(getContext(), DoctorDetailsActivity.class, bundle);
        DotUtile.addUserUA(getContext(), "A$002$003", String.valueOf(itemData.getId()));
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean itemData, Object type) {

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // pageNum is raised before the request is built, because getLoadDocList reads it
            // straight into the map.
            pageNum++;
            getLoadDocList();
        }
    };

    /**
     * Sets keywords and field together and always refetches page one, unlike
     * OnOrientationListener, which refetches only when keywords are present.
     */
    public void getSearchList(String keywords, String field) {
        this.keywords = keywords;
        this.field = field;
        getDocList();
    }

    /**
     * 获取医生列表（第一页）
     */
    private void getDocList() {
        // The map is shared with getLoadDocList, so it is cleared first to keep keys from an
        // earlier query, such as an old filter, out of this request.
        map.clear();
        pageNum = 1;
        isFirstLoad = true;
        // Keywords go in only when non-null and not whitespace-only.
        Optional.ofNullable(keywords)
                .filter(keywords -> !keywords.trim().isEmpty())
                .ifPresent(keywords -> map.put("keywords", keywords));
        if (StringUtils.isNotBlank(keywords)) {
            Optional.ofNullable(field)
                    .filter(field -> !field.trim().isEmpty())
                    .ifPresent(field -> map.put("field", field));
        }
        if (StringUtils.isNotBlank(filter)) {
            map.put("filter", filter);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // Scrolls back to the top, since the first-page response replaces what was shown.
        mCustomRecyclerView.setRecyclerViewTop();
        presenter.getpost1("doctor/search",
                map, DoctorBean.class);
    }

    /**
     * 加载下一页医生列表
     */
    private void getLoadDocList() {
        // Builds the same fields as getDocList but keeps the current pageNum and neither resets
        // isFirstLoad nor scrolls, so the response is handled as a later page.
        map.clear();
        if (StringUtils.isNotBlank(keywords)) {

            map.put("keywords", keywords);
        }
        // As in getDocList, field is only sent when keywords are also present.
        if (StringUtils.isNotBlank(keywords) && StringUtils.isNotBlank(field)) {
            map.put("field", field
            );
        }
        if (StringUtils.isNotBlank(filter)) {
            map.put("filter", filter
            );
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost1("doctor/search",
                map, DoctorBean.class);
    }
}

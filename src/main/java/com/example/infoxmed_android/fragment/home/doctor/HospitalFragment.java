/*
 * Searches hospitals page by page and opens the details screen for a tapped result. Any new
 * keyword or filter, from the search box, delete button, getSearchList or the filter view, goes
 * through getDocList. That call resets to page 1, sets isFirstLoad and scrolls to the top.
 * Load-more goes through mHandler, which increments pageNum and reuses the current keyword and
 * filter in getLoadDocList. success uses isFirstLoad to decide whether a response replaces the
 * list or adds a page, and error steps pageNum back.
 */
package com.example.infoxmed_android.fragment.home.doctor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.HospitalDetailsActivity;
import com.example.infoxmed_android.adapter.home.HospitalAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.HospitalBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.popupwindow.HospitalFilterView;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class HospitalFragment extends BasesFragment implements CustomSearchBox.OnSearchBoxClickListener, MyView, BaseViewHolder.OnItemClickListener<HospitalBean.DataBean>, HospitalFilterView.onListener {

    private CustomSearchBox mCustomSearchBox;
    private FrameLayout mFilterView;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private HospitalAdapter mHospitalAdapter;
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True while a fresh page-1 request is pending; the first response sets it to false, so later
     * responses are treated as extra pages.
     */
    private boolean isFirstLoad = true;
    private String keywords;
    private String filter;

    @Override
    public int getLayout() {
        return R.layout.hospital_layout;
    }

    /**
     * Type 0 shows the search box; type 1 starts with the given keywords, and any other type does
     * neither.
     */
    public static HospitalFragment newInstance(int type, String keywords) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keywords", keywords);
        HospitalFragment fragment = new HospitalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        mCustomSearchBox = view.findViewById(R.id.customSearchBox);
        mFilterView = view.findViewById(R.id.filter);
        mCustomRecyclerView = view.findViewById(R.id.customRecyclerView);
        // The filter view is created in code, and its selections arrive in OnListener.
        HospitalFilterView hospitalFilterView = new HospitalFilterView(getActivity());
        hospitalFilterView.setListener(this);
        mFilterView.addView(hospitalFilterView);
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, getContext().getColor(R.color.color_F5F7FB), PixelUtil.dip2px(getContext(), 10));
        mCustomSearchBox.setOnSearchBoxClickListener(this);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is routed through mHandler, which ignores the message code and always
                // requests the next page.
                mHandler.sendEmptyMessage(1);
            }
        });

    }

    @Override
    public void loadData() {
        int type = getArguments().getInt("type");
        if (type == 0) {
            mCustomSearchBox.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            keywords = getArguments().getString("keywords");
        }
        mHospitalAdapter = new HospitalAdapter(getContext(), R.layout.hospital_doctor, null);
        mHospitalAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(mHospitalAdapter);
        // 获取医院列表数据
        getDocList();
    }


    @Override
    public void error(String error) {
        // A failed next page is asked for again by the next load-more.
        mCustomRecyclerView.finishLoadMore();
        // Page 1 is never decremented, so pageNum stays at 1 or above; e.g. a failed page 3 resets
        // it to 2.
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtils.show(error);
    }

    @Override
    public void onDeleteClicked() {
        // Clearing keywords makes getDocList send no keyword, which starts an unfiltered search
        // again.
        keywords = null;
        // 获取医院列表数据
        getDocList();
    }

    @Override
    public void onSearch(String value) {
        keywords = value;
        // 获取医院列表数据
        getDocList();
        DotUtile.addUserUA(getContext(), "A$002$005");
    }

    @Override
    public void OnListener(String value) {
        // A new filter restarts paging from page 1 with the current keyword kept.
        filter = value;
        getDocList();
    }

    /**
     * 按关键词搜索医院
     *
     * @param keywords 搜索关键词
     */
    public void getSearchList(String keywords) {
        this.keywords = keywords;
        // 获取医院列表数据
        getDocList();
    }


    /**
     * 点击进入详情
     */
    @Override
    public void onItemClick(BaseViewHolder view, int position, HospitalBean.DataBean mHospitalBean, Object tag) {
        // The tap is dropped when NoDoubleClick.check(500) returns true.
        if (NoDoubleClick.check(500))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(mHospitalBean.getId()));
        IntentUtils.getIntents().Intent(getActivity(), HospitalDetailsActivity.class, bundle);
        DotUtile.addUserUA(getContext(), "A$002$004", String.valueOf(mHospitalBean.getId()));
    }

    @Override
    public void onItemLongClick(BaseViewHolder view, int position, HospitalBean.DataBean mHospitalBean, Object tag) {

    }

    @Override
    public void success(Object data) {
        if (data instanceof HospitalBean) {
            HospitalBean hospitalBean = (HospitalBean) data;
            if (hospitalBean != null && hospitalBean.getData() != null) {
                List<HospitalBean.DataBean> list = hospitalBean.getData();
                // On a first page, 1 to 9 results show the list and disable load-more because the
                // page is shorter than pageSize 10. No results show the empty view.
                if (isFirstLoad) {
                    if (list != null && list.size() > 0) {
                        mCustomRecyclerView.showRecyclerView();
                        mHospitalAdapter.refreshAdapter(list, isFirstLoad);
                        if (list.size() < pageSize) {
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                    } else {
                        mCustomRecyclerView.showEmptyView();
                    }
                    // Later responses are treated as added pages until getDocList sets this back
                    // to true.
                    isFirstLoad = !isFirstLoad;
                } else {
                    // Later pages first end the load-more indicator; an empty page shows "暂无更多".
                    mCustomRecyclerView.finishLoadMore();
                    if (list != null && list.size() > 0) {
                        // isFirstLoad is false here, so the adapter gets false as its second
                        // argument instead of true.
                        mHospitalAdapter.refreshAdapter(list, isFirstLoad);
                    } else {
                        if (list.size() < pageSize) {
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                        ToastUtils.show("暂无更多");
                    }

                }
            }
        }
    }

    /**
     * 获取医院列表数据
     */
    private void getDocList() {
        map.clear();
        // Resetting pageNum and isFirstLoad here makes success treat the next response as a fresh
        // first page.
        pageNum = 1;
        isFirstLoad = true;
        // Blank keywords or filters are left out of the request, e.g. "  " sends no "keywords"
        // key.
        Optional.ofNullable(keywords).filter(e -> !e.trim().isEmpty()).ifPresent(v -> map.put("keywords", v));
        Optional.ofNullable(filter).filter(e->!e.trim().isEmpty()).ifPresent(v->map.put("filter", v));
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // Scrolls back to the top, so a new result list starts from the first item.
        mCustomRecyclerView.setRecyclerViewTop();
        presenter.getpost1("doctor/searchHospital", map, HospitalBean.class);
    }

    /**
     * 加载更多
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // pageNum is increased before the request, and error steps it back if that page fails.
            pageNum++;
            getLoadDocList();
        }
    };

    /**
     * Same request as getDocList, but it keeps pageNum and isFirstLoad unchanged and does not
     * scroll, so success treats the response as an added page.
     */
    private void getLoadDocList() {
        map.clear();
        Optional.ofNullable(keywords).filter(e -> !e.trim().isEmpty()).ifPresent(v -> map.put("keywords", v));
        if (StringUtils.isNotBlank(filter)) {
            map.put("filter", filter);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost1("doctor/searchHospital", map, HospitalBean.class);
    }

}

/*
 * Shows a paged list of doctors from the "doctor/search" endpoint, along with a filter view, a
 * search entry, two nearby-lookup entries and an image banner. initView wires the views and
 * listeners. initData then attaches the adapter and sends the first-page request and the banner
 * request; both answer asynchronously. The list answers through the presenter's success/error
 * callbacks, and the banner answers through its own NetworkCallback. The fields filter, pageNum,
 * isFirstLoad and map hold the paging state. getDocList resets them for a fresh query, and
 * load-more goes through mHandler, which advances pageNum and calls getLoadDocList.
 */
package com.example.infoxmed_android.activity.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.DoctorAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.BannerBean;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.JumpUtil;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.home.DoctorFilterView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the filter view's listener, as the presenter's result view and as the click listener for
 * the list rows.
 */
public class DoctorActivity extends BaseActivity implements DoctorFilterView.onListener, MyView, BaseViewHolder.OnItemClickListener<DoctorBean.DataBean> {

    private Banner mBanner;
    private CustomSearchBox customSearchBox;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private DoctorAdapter mDoctorAdapter;
    /**
     * Request parameters reused by every doctor search; each builder clears it first, so a filter
     * that has since been blanked is not sent again.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Built with this activity as its view, so list responses arrive in success and failures
     * arrive in error.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    /**
     * Last text reported by the filter view; when null or blank, the "filter" key is left out of
     * the request.
     */
    private String filter;
    /**
     * One-based page index. getDocList resets it to 1, each load-more adds 1, and error steps it
     * back, never below 1.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page; a first page shorter than this turns load-more off, since no
     * further page is expected.
     */
    private int pageSize = 10;
    /**
     * True while the first page of the current query is awaited. success sets it false after that
     * page, and getDocList sets it true again.
     */
    private boolean isFirstLoad = true;

    @Override
    public int intiLayout() {
        return R.layout.activity_doctor;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("医生库")//设置主标题名称
                .setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mBanner = findViewById(R.id.banner);
        FrameLayout filter = findViewById(R.id.filter);
        LinearLayout findDoctor = findViewById(R.id.find_doctor);
        LinearLayout findHospital = findViewById(R.id.find_hospital);
        // The filter view is only created on API 24 (N) and above; on older devices the frame
        // stays empty, OnListener never fires, and the list stays unfiltered.
        DoctorFilterView doctorFilterView = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            doctorFilterView = new DoctorFilterView(this);
            doctorFilterView.setListener(this);
            doctorFilterView.hideOrientation();
            filter.addView(doctorFilterView);
        }
        customSearchBox = findViewById(R.id.customSearchBox);
        mCustomRecyclerView = findViewById(R.id.customRefreshRecyclerView);
        mCustomRecyclerView.setRefreshing(false);
        // Separates rows with a 10 dp gap in the light background colour.
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, getColor(R.color.color_F5F7FB), PixelUtil.dip2px(this, 10.0F));
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is routed through mHandler; handleMessage ignores the message code and
                // always loads the next page.
                mHandler.sendEmptyMessage(1);
            }
        });
        customSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoctorActivity.this, DoctorSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.search_in, R.anim.search_out);
            }
        });
        findDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from NoDoubleClick.check(500) drops the tap, so one quick double
                // tap opens only one screen.
                if (NoDoubleClick.check(500)) {
                    return;
                }
                DotUtile.addUserUA(DoctorActivity.this, "A$002$006");
                IntentUtils.getIntents().Intent(DoctorActivity.this, NearbyDoctorActivity.class, null);
            }
        });
        findHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoDoubleClick.check(500)) {
                    return;
                }
                DotUtile.addUserUA(DoctorActivity.this, "A$002$007");
                IntentUtils.getIntents().Intent(DoctorActivity.this, NearbyHospitalsActivity.class, null);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter starts with no rows; rows arrive later through refreshAdapter in success.
        mDoctorAdapter = new DoctorAdapter(this, R.layout.item_doctor, null);
        mDoctorAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(mDoctorAdapter);
        // The list and banner requests are independent, and either may return first.
        getDocList();

        getBannerList();
    }

    @Override
    public void success(Object result) {
        if (result instanceof DoctorBean) {
            DoctorBean doctorBean = (DoctorBean) result;
            if (doctorBean != null && doctorBean.getData() != null) {
                List<DoctorBean.DataBean> dataBeans = doctorBean.getData();
                if (isFirstLoad) {
                    if (dataBeans != null && dataBeans.size() > 0) {
                        mCustomRecyclerView.showRecyclerView();
                        mDoctorAdapter.refreshAdapter(dataBeans, isFirstLoad);
                        if (dataBeans.size() < pageSize) {
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                    } else {
                        mCustomRecyclerView.showEmptyView();
                    }
                    // After this, every later response is treated as a load-more page until
                    // getDocList starts a new query.
                    isFirstLoad = !isFirstLoad;
                } else {
                    // The spinner is stopped before the rows are examined, so it ends even when
                    // the page is empty.
                    mCustomRecyclerView.finishLoadMore();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        mDoctorAdapter.refreshAdapter(dataBeans, isFirstLoad);
                    } else {
                        // An empty further page means the list is exhausted, so load-more is
                        // switched off and the user is told there is no more.
                        if (dataBeans.size() < pageSize) {
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                        ToastUtils.show("暂无更多");
                    }
                }
            }
        }
    }

    @Override
    public void error(String msg) {
        // A failed next page is asked for again by the next load-more.
        mCustomRecyclerView.finishLoadMore();
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtils.show(msg);
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean data, Object event) {
        if (NoDoubleClick.check(500)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("doctorId", String.valueOf(data.getId()));
        IntentUtils.getIntents().Intent(DoctorActivity.this, DoctorDetailsActivity.class, bundle);
        // The tap is recorded together with the doctor id, after the details screen has been
        // requested.
        DotUtile.addUserUA(DoctorActivity.this, "A$002$003", String.valueOf(data.getId()));
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean data, Object event) {

    }

    @Override
    public void OnOrientationListener(int checkedId, String checkedName) {

    }

    @Override
    public void OnListener(String text) {
        filter = text;
        getDocList();
    }


    /**
     * The no-argument Handler binds to the creating thread's Looper. The field is initialised
     * while the activity is built on the main thread, so handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            pageNum++;
            getLoadDocList();
        }
    };


    /**
     * Starts a fresh query: pageNum 1, isFirstLoad true, and the list scrolled to the top, so
     * success treats the reply as a first page.
     */
    private void getDocList() {
        map.clear();
        pageNum = 1;
        isFirstLoad = true;
        if (StringUtils.isNotBlank(filter)) {
            map.put("filter", filter);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        mCustomRecyclerView.setRecyclerViewTop();
        presenter.getpost1("doctor/search", map, DoctorBean.class);
    }

    /**
     * Same parameters as getDocList but keeps pageNum and isFirstLoad, so the reply is handled as
     * a further page.
     */
    private void getLoadDocList() {
        map.clear();
        if (StringUtils.isNotBlank(filter)) {
            map.put("filter", filter);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost1("doctor/search", map, DoctorBean.class);
    }

    /**
     * 获取banner
     */
    private void getBannerList() {
        // The banner request passes 7 to getBanner, and its callback shows or hides mBanner
        // according to the reply.
        OkHttpUtil.getBanner(7, new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is treated as a JSON string. A blank reply hides the banner, while a
                // reply with no items returns early and leaves the banner's visibility unchanged.
                String data = (String) result;
                if (StringUtils.isNotBlank(data)) {
                    BannerBean bean = new Gson().fromJson(data, BannerBean.class);
                    List<BannerBean.DataBean> beans = bean.getData();
                    if (beans == null || beans.size() == 0) return;
                    mBanner.setVisibility(View.VISIBLE);
                    // Picture URLs are mapped in the same order as beans, so a banner position
                    // indexes straight back into beans on click.
                    BannerImageAdapter imageAdapter = new BannerImageAdapter<String>(beans.stream()
                            .map(BannerBean.DataBean::getPic)
                            .collect(Collectors.toList())) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            // Each slide loads its image with Glide, with 30 px rounded corners.
                            Glide.with(holder.itemView)
                                    .load(data)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                    .into(holder.imageView);
                        }
                    };
                    // Tying the banner to the activity lifecycle lets it follow the screen's start
                    // and stop.
                    mBanner.setAdapter(imageAdapter)
                            .addBannerLifecycleObserver(DoctorActivity.this)
                            .setIndicator(new CircleIndicator(DoctorActivity.this));
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // position comes from the banner and matches the index in beans, so
                            // the recorded id and the jump target belong to the tapped slide.
                            DotUtile.addUserUA(DoctorActivity.this, "[APP]学院banner", "" + beans.get(position).getId());
                            JumpUtil.mNewJump(DoctorActivity.this, beans.get(position).getAndroidUrl());
                        }
                    });
                } else {
                    mBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception exception) {
                // A network failure hides the banner instead of leaving an empty area.
                mBanner.setVisibility(View.GONE);
            }
        });
    }

}

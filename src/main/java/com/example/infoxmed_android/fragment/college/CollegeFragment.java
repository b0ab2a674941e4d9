/*
 * Fires six independent requests from loadData and merges every reply into one shared CollegeBean.
 * The banner and the menu come back through OkHttpUtil callbacks, while the four section lists go
 * through the presenter and return to success(), which sorts them by bean class. After each reply,
 * show() hands the whole bean to the adapter, even when it is only partly filled, so sections fill
 * in whatever order the server answers. Failures are ignored and leave their section unset.
 */
package com.example.infoxmed_android.fragment.college;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.college.CollegeAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.BannerBean;
import com.example.infoxmed_android.bean.HomeCustomMenuBean;
import com.example.infoxmed_android.bean.RecentNewBean;
import com.example.infoxmed_android.bean.RemmendBean;
import com.example.infoxmed_android.bean.ShortVideoListBean;
import com.example.infoxmed_android.bean.VideoTopBean;
import com.example.infoxmed_android.bean.college.CollegeBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The 学院 tab: the CollegeAdapter feed in fl_college_content. Each section is requested on its
 * own and shown as soon as its reply arrives (banner category 3, menu category 3, short videos,
 * recommended course, top videos, recent videos).
 */
public class CollegeFragment extends BasesFragment implements MyView {
    /**
     * Banner category of the college page.
     */
    private static final int BANNER_CATEGORY = 3;
    /**
     * Shared by all six callbacks; each reply fills only its own section, so later replies never
     * wipe earlier ones.
     */
    private final CollegeBean collegeBean = new CollegeBean();
    /**
     * Built with this fragment as its MyView, so the four post() replies arrive in success() and
     * error().
     */
    private final MyPresenterImpl presenter = new MyPresenterImpl(this);
    private CollegeAdapter collegeAdapter;

    @Override
    public int getLayout() {
        return R.layout.college_layout;
    }

    @Override
    public void initViews(View view) {
        // The list is built in code and put into the FrameLayout instead of being inflated from
        // the layout.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((FrameLayout) view.findViewById(R.id.fl_college_content)).addView(recyclerView);
        // Starts with no bean; show() supplies collegeBean once the first reply arrives.
        collegeAdapter = new CollegeAdapter(getActivity(), null);
        recyclerView.setAdapter(collegeAdapter);
    }

    @Override
    public void loadData() {
        // The banner reply is a raw JSON string parsed here with Gson; a null reply leaves the
        // banner unset and skips the refresh.
        OkHttpUtil.getBanner(BANNER_CATEGORY, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    collegeBean.setBannerBean(new Gson().fromJson((String) data, BannerBean.class));
                    show();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Unlike the banner, this reply is already a HomeCustomMenuBean and is stored without a
        // null check before show() runs.
        OkHttpUtil.getColloegeCustomMenu(new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                collegeBean.setHomeCustomMenuBean((HomeCustomMenuBean) data);
                show();
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // All four share post(); the class passed here is what success() later tells the replies
        // apart by.
        post("college/shortVideo/getShortVideoList", "{\"pageNum\":1,\"pageSize\":10}", ShortVideoListBean.class);
        post("college/video/getRecommend", "{}", RemmendBean.class);
        post("college/video/getVideoTop", "{\"type\":1,\"pageSize\":3}", VideoTopBean.class);
        post("college/video/getRecentNew", "{\"pageNum\":1,\"pageSize\":5}", RecentNewBean.class);
    }

    private void post(String path, String json, Class<?> cls) {
        // Wraps the literal JSON text in an OkHttp body with the JSON media type.
        presenter.getpost(path, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), cls);
    }

    private void show() {
        // A reply can land after the fragment is detached; the bean still fills, but the adapter
        // is not touched then.
        if (isAdded()) {
            collegeAdapter.setCollegeBean(collegeBean);
        }
    }

    @Override
    public void success(Object data) {
        // Any other object leaves the bean unchanged, yet show() still hands it to the adapter
        // again.
        if (data instanceof ShortVideoListBean) {
            collegeBean.setShortVideoListBean((ShortVideoListBean) data);
        } else if (data instanceof RemmendBean) {
            collegeBean.setRemmendBean((RemmendBean) data);
        } else if (data instanceof VideoTopBean) {
            collegeBean.setVideoTopBean((VideoTopBean) data);
        } else if (data instanceof RecentNewBean) {
            collegeBean.setRecentNewBean((RecentNewBean) data);
        }
        show();
    }

    @Override
    public void error(String error) {
    }
}

/*
 * Title bar with a back button and a collect button for one guide. When the user is logged in,
 * construction asks system/getCollectStatus for the guide's state and sets the icon and isCollect
 * from the reply. Tapping collect then either calls system/removeCollect or opens AddFolderDialog,
 * whose confirmation sets the collected state locally. Logged-out taps on collect open
 * LoginActivity instead, and both requests reuse one map holding category and itemId.
 */
package com.example.infoxmed_android.weight.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.bean.CollectStatusBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.weight.dialog.AddFolderDialog;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Title bar for guide details, with a back button and a collect toggle for item mGuideId under
 * category 10.
 */
public class GuideDetailsTitleBarView extends LinearLayout implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mTitleCollect;
    /**
     * Sent as category in both collect requests and passed to AddFolderDialog.
     */
    private final int CATEGORY = 10;
    private final String CANCEL_COLLECTL_SUCCESS = "取消成功";
    private Context mContext;
    /**
     * Shared request body; each request clears and refills it before posting.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private onListener listener;
    /**
     * A value of 0 makes initView skip click wiring and the status request.
     */
    private int mGuideId = 0;


    public GuideDetailsTitleBarView(Context context, int guideId) {
        super(context);
        mContext = context;
        mGuideId = guideId;
        initView();
    }


    private void initView() {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.guide_title_bar_layout, this, true);
        mIvBack = view.findViewById(R.id.iv_back);
        mTitleCollect = view.findViewById(R.id.title_collect);

        // This returns before any click listener is set, so with guideId 0 even the back button
        // does nothing.
        if (mGuideId == 0) {
            return;
        }

        mIvBack.setOnClickListener(this);
        mTitleCollect.setOnClickListener(this);

        if (SystemUtil.isLogin()) {
            // 获取收藏状态
            getCollectStatus();
        }
    }

    /**
     * Tracks the icon: true goes with icon_cancel_collection, false with icon_collections. It is
     * set by the status reply, the dialog callback and a successful removal.
     */
    private boolean isCollect = false;

    @Override
    public void onClick(View view) {
        // Taps that NoDoubleClick.check(500) rejects are ignored for both buttons.
        if (NoDoubleClick.check(500)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            if (listener != null) {
                listener.OnBackListener();
            }
        } else if (id == R.id.title_collect) { // 收藏
            if (SystemUtil.isLogin()) {
                if (isCollect) {
                    // 取消收藏的逻辑
                    removeCollect();
                } else {
                    // 收藏的逻辑
                    AddFolderDialog dialog = new AddFolderDialog(mContext, CATEGORY, mGuideId);
                    dialog.setListener(new AddFolderDialog.onListener() {
                        @Override
                        public void OnListener() {
                            // Set only once the dialog reports success, not when it is opened.
                            isCollect = true;
                            mTitleCollect.setImageResource(R.mipmap.icon_cancel_collection);
                        }
                    });
                    dialog.show();
                }
            } else {
                IntentUtils.getIntents().Intent(mContext, LoginActivity.class, null);
            }
        }
    }

    /**
     * 获取收藏状态的方法
     */
    private void getCollectStatus() {

        map.clear();
        map.put("category", CATEGORY);
        map.put("itemId", mGuideId);
        OkHttpUtils
                .build()
                .postAsync(Urls.BASEURL + "system/getCollectStatus", map)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        if (null != result) {
                            CollectStatusBean collectStatusBean = new Gson().fromJson(result, CollectStatusBean.class);
                            // The reply's data flag sets both the icon and isCollect.
                            if (collectStatusBean.isData()) {
                                mTitleCollect.setImageResource(R.mipmap.icon_cancel_collection);
                            } else {
                                mTitleCollect.setImageResource(R.mipmap.icon_collections);
                            }
                            isCollect = collectStatusBean.isData();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    // 取消收藏
    private void removeCollect() {
        map.clear();
        map.put("category", CATEGORY);
        map.put("itemId", mGuideId);
        OkHttpUtils
                .build()
                .postAsync(Urls.BASEURL + "system/removeCollect", map)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        if (null != result) {
                            CancelSuccesBean cancelSuccesBean = new Gson().fromJson(result, CancelSuccesBean.class);
                            // Only code 0 clears the state, shows the toast and swaps the icon;
                            // other codes leave everything unchanged.
                            if (cancelSuccesBean.getCode() == 0) {
                                isCollect = false;
                                ToastUtil.showImageToas(mContext, CANCEL_COLLECTL_SUCCESS);
                                mTitleCollect.setImageResource(R.mipmap.icon_collections);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    public interface onListener {

        void OnBackListener();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

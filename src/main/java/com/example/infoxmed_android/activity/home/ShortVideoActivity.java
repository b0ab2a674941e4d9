/*
 * Plays short videos in a full-screen, vertically paged list. initView reads an optional starting
 * video from the intent and requests page 1. The first response builds the adapter, putting the
 * passed video at position 0, and installs the like, share and button handlers plus the paging
 * listener; later responses only append. Selecting a page starts the video in the first attached
 * child and, at the bottom, requests the next page. A touch interceptor lets an item's inner
 * scroll view take vertical drags. All playback is released when the screen pauses.
 */
package com.example.infoxmed_android.activity.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ShortVideoListBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.StatusBarUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.dialog.ShareDialog;
import com.example.infoxmed_android.weight.tiktok.JzvdStdTikTok;
import com.example.infoxmed_android.weight.tiktok.OnRecyViewListener;
import com.example.infoxmed_android.weight.tiktok.RecyViewLayoutManager;
import com.example.infoxmed_android.weight.tiktok.VideoAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShortVideoActivity extends BaseActivity implements MyView {
    /**
     * Video passed in as the intent extra "data"; when present it is shown first.
     */
    private ShortVideoListBean.DataBean dataBean;

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    private HashMap<String, Object> map = new HashMap<>();
    private BaseViewHolder viewHolder;
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Page counter that loadData increments before each further request; each request asks for
     * pageSize items.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * list holds only the latest page, while allList gathers every item in adapter order so the
     * click handlers can look items up by adapter position.
     */
    private List<ShortVideoListBean.DataBean> list = new ArrayList<>();
    private List<ShortVideoListBean.DataBean> allList = new ArrayList<>();
    private RecyViewLayoutManager recyViewLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Starts at -1 so the first page selection never counts as a repeat.
     */
    private int mCurrentPosition = -1;
    private VideoAdapter videoAdapter;
    /**
     * False until the first list response has built the adapter; after that, responses are
     * appended.
     */
    private boolean isLoadMore = false;

    @Override
    public void initView() {
        DotUtile.addUserUA(this, getResources().getString(R.string.ua_Small_video_playback_details_page));

        dataBean = (ShortVideoListBean.DataBean) getIntent().getSerializableExtra("data");

        StatusBarUtil.setLightStatusBar(this, false, true);


        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost("college/shortVideo/getShortVideoList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), ShortVideoListBean.class);


        recyclerView = findViewById(R.id.recyclerview);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            finish();
        });

        //创建布局管理
        recyViewLayoutManager = new RecyViewLayoutManager(ShortVideoActivity.this);
        recyclerView.setLayoutManager(recyViewLayoutManager);


        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                //新条目包含正在播放的视频且不是全屏时，释放所有播放器
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // A player in full screen is left running; any other state releases every
                    // player.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    public void initData() {
        // On each touch, records the view holder under the finger for isTouchNsv. It asks the
        // RecyclerView not to intercept only when the touch falls inside that item's scroll_view.
        // It returns false, so the list itself never consumes the event.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View childView = null;
                if (e != null) {
                    childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                }
                if (childView != null) {
                    viewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(childView);
                    boolean touchNsv = isTouchNsv(e.getX(), e.getY());
                    recyclerView.requestDisallowInterceptTouchEvent(touchNsv);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    private void autoPlayVideo() {
        // Uses the first attached child view and plays its video once preloading allows.
        if (recyclerView != null && recyclerView.getChildAt(0) != null) {
            JzvdStdTikTok jzvdStdTikTok = recyclerView.getChildAt(0).findViewById(R.id.jz_video);
            if (jzvdStdTikTok != null) {
                jzvdStdTikTok.startVideoAfterPreloading();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_short_video;
    }

    @Override
    public void success(Object data) {
        // Responses with null data and SuccesBean replies from like or unlike requests pass
        // through without any action.
        if (data instanceof ShortVideoListBean && ((ShortVideoListBean) data).getData() != null) {
            ShortVideoListBean shortVideoListBean = (ShortVideoListBean) data;
            list = shortVideoListBean.getData();
            allList.addAll(list);
            if (isLoadMore) {
                // Later pages are appended to the existing adapter; allList has already received
                // the same items.
                videoAdapter.addData(list);
            } else {
                isLoadMore = true;
                if (dataBean != null) {
                    // The passed video is put at index 0 of both lists so adapter positions and
                    // allList indexes match. For example, a page of 10 gives 11 items, with the
                    // passed video first.
                    list.add(0, dataBean);
                    allList.add(0, dataBean);
                }

                videoAdapter = new VideoAdapter(ShortVideoActivity.this, list);
                recyclerView.setAdapter(videoAdapter);
                videoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                        if (view.getId() == R.id.iv_like) {
                            // An empty token sends the user to the login screen, and no request is
                            // made.
                            if (SpzUtils.getString("token").isEmpty()) {
                                IntentUtils.getIntents().Intent(ShortVideoActivity.this, LoginActivity.class, null);
                                return;
                            }
                            map.clear();
                            map.put("itemId", allList.get(position).getId());
                            map.put("category", "8");

                            // isLike 0 sends addLike and 1 sends removeLike; any other value sends
                            // nothing but still refreshes the item.
                            if (allList.get(position).getIsLike() == 0) {
                                presenter.getpost("system/addLike", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), SuccesBean.class);
                            } else if (allList.get(position).getIsLike() == 1) {
                                presenter.getpost("system/removeLike", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), SuccesBean.class);
                            }
                            // The payload 9999 is delivered to the adapter's partial bind for this
                            // position instead of a full rebind.
                            videoAdapter.notifyItemChanged(position, 9999);
                        } else if (view.getId() == R.id.iv_share) {
                            String title = allList.get(position).getTitle();
                            String videoIntroduction = allList.get(position).getVideoIntroduction();
                            String videoPlayUrl = allList.get(position).getVideoUrl();
                            String videoPic = allList.get(position).getVideoPic();
                            // The share dialog gets the item's title, introduction, video URL, an
                            // empty string and the cover image.
                            ShareDialog shareDialog = new ShareDialog(ShortVideoActivity.this, ShortVideoActivity.this, title, videoIntroduction, videoPlayUrl, "",videoPic).builder();
                            shareDialog.show();
                        } else if (view.getId() == R.id.bt_id) {
                            videoAdapter.notifyItemChanged(position, 8888);
                        }
                    }
                });
                recyViewLayoutManager.setOnViewPagerListener(new OnRecyViewListener() {
                    @Override
                    public void onInitComplete() {
                        autoPlayVideo();
                    }

                    @Override
                    public void onPageRelease(Boolean isNext, int position) {
                        // Players are released only when the page leaving the screen is the one
                        // recorded as current.
                        if (mCurrentPosition == position) {
                            Jzvd.releaseAllVideos();
                        }
                    }

                    @Override
                    public void onPageSelected(int position, Boolean bottom) {
                        // Re-selecting the same page does nothing. Reaching the bottom requests
                        // the next page before the current video starts.
                        if (mCurrentPosition == position) return;
                        if (bottom) {
                            //数据加载
                            loadData();
                        }
                        autoPlayVideo();
                        mCurrentPosition = position;
                    }
                });
            }

        }


    }

    private void loadData() {

        // The first call asks for page 2, with body {"pageNum":2,"pageSize":10}; the response is
        // appended in success.
        pageNum++;
        map.clear();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost("college/shortVideo/getShortVideoList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), ShortVideoListBean.class);

    }

    /**
     * Needs viewHolder to have been set by the touch interceptor. It returns true when the point
     * lies within the scroll_view's on-screen rectangle, edges included. For example, a view at
     * (0,800) measuring 1080x400 accepts y from 800 to 1200.
     */
    public boolean isTouchNsv(float x, float y) {
        int[] location = new int[2];

        View nsvLayout = viewHolder.getView(R.id.scroll_view);

        nsvLayout.getLocationOnScreen(location);

        int width = viewHolder.getView(R.id.scroll_view).getMeasuredWidth();
        int height = viewHolder.getView(R.id.scroll_view).getMeasuredHeight();

        return x >= location[0] && x <= location[0] + width && y >= location[1] && y <= location[1] + height;
    }

    @Override
    public void error(String error) {

    }
}

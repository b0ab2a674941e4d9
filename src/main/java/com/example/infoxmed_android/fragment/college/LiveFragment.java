/*
 * Shows a paged list of meeting playbacks fetched from college/meeting/getPlaybackList. loadData
 * asks for the first page, and pull-to-refresh and load-more post messages 1 and 2 to mHandler,
 * which sets pageNum (and isFirst on refresh) and then calls initLoad. The presenter returns each
 * reply to success or error: isFirst decides whether the rows go to the adapter with true or
 * false, and error steps pageNum back after a failed later page. Tapping a row opens
 * PlaybackDetailsActivity with that row's id.
 */
package com.example.infoxmed_android.fragment.college;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.PlaybackDetailsActivity;
import com.example.infoxmed_android.adapter.MeetingAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.MeetingListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 直播回放fragment*
 */
public class LiveFragment extends BasesFragment implements MyView, CustomRefreshRecyclerView.OnRefreshListener, CustomRefreshRecyclerView.OnLoadMoreListener, BaseViewHolder.OnItemClickListener<MeetingListBean.DataBean> {
    /**
     * Request body fields. initLoad writes pageNum and pageSize into it, and the Handler clears it
     * first, so each request carries just those two keys.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter;
    private int pageNum = 1;
    private int pageSize = 10;
    private MeetingAdapter meetingAdapter;
    private List<MeetingListBean.DataBean> meetings;
    /**
     * True while the next reply is a first page. It is true at start and set again by refresh, and
     * a successful first-page reply clears it.
     */
    private boolean isFirst = true;
    private CustomRefreshRecyclerView mCustomRecyclerView;

    public LiveFragment() {
        // The presenter is given this fragment as its view, so replies to getpost come back
        // through success or error.
        presenter = new MyPresenterImpl(this);
    }

    @Override
    public int getLayout() {
        return R.layout.live_layout;
    }

    @Override
    public void initViews(View view) {
        mCustomRecyclerView = view.findViewById(R.id.customRecyclerView);
        mCustomRecyclerView.setOnLoadMoreListener(this);
        mCustomRecyclerView.setOnRefreshListener(this);

        meetingAdapter = new MeetingAdapter(getActivity(), R.layout.item_meeting, null);
        // Vertical spacing between rows: 10 dp converted to pixels, drawn in color_F5F7FB.
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL, getActivity().getColor(R.color.color_F5F7FB), PixelUtil.dip2px(getActivity(), 10));
        meetingAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(meetingAdapter);
    }

    @Override
    public void loadData() {
        initLoad();

    }

    @Override
    public void success(Object data) {
        if (data instanceof MeetingListBean && ((MeetingListBean) data).getData() != null) {
            meetings = ((MeetingListBean) data).getData();
            // A first page shows the list and goes to the adapter with true; later pages end the
            // load-more state and go to it with false.
            if (isFirst) {
                isFirst = false;
                mCustomRecyclerView.showRecyclerView();
                meetingAdapter.refreshAdapter(meetings,true);
            } else {
                mCustomRecyclerView.finishLoadMore();
                meetingAdapter.refreshAdapter(meetings,false);
            }
        } else {
            // A reply with an error code carries no data.
            error("加载失败");
        }
    }

    /**
     * The list and isFirst stay as they were; a failed next page is asked for again by the next
     * load-more.
     */
    @Override
    public void error(String error) {
        if (!isFirst && pageNum > 1) {
            pageNum--;
        }
        mCustomRecyclerView.finishLoadMore();
        ToastUtils.show(error);
    }
    /**
     * 初始化加载*
     */
    private void initLoad() {

        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // The map is turned into a JSON object string and posted, and the reply is parsed as
        // MeetingListBean.
        presenter.getpost("college/meeting/getPlaybackList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map) + ""), MeetingListBean.class);

    }
    /**
     * Refresh arrives as message 1 and load-more as message 2. pageNum is moved before initLoad
     * reads it, so two load-mores after the first page ask for pages 2 and then 3.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            map.clear();
            map.put("pageSize", pageSize);
            switch (msg.what) {
                case 1:
                    pageNum = 1;
                    isFirst = true;
                    initLoad();
                    // The refresh indicator is ended as soon as the request is sent, not when its
                    // reply arrives.
                    mCustomRecyclerView.finishRefresh();
                    break;
                case 2:
                    pageNum += 1;
                    initLoad();
                    break;
            }
        }
    };
    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMore() {
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, MeetingListBean.DataBean itemData, Object type) {
        // The item id and the stored user id go to DotUtile.requestRetrofit first. The id then
        // reaches PlaybackDetailsActivity as a string under "id".
        DotUtile.requestRetrofit("5",itemData.getId(), SpzUtils.getStringsUserId());

        Bundle bundle = new Bundle();
        bundle.putString("id", itemData.getId() + "");
        IntentUtils.getIntents().Intent(getActivity(), PlaybackDetailsActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, MeetingListBean.DataBean itemData, Object type) {

    }
}

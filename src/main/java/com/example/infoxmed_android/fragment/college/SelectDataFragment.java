/*
 * Shows a paged list of documents for one classify id, fetched from
 * college/document/getByClassify. newInstance stores the id in the arguments. loadData reads it,
 * sends page 1 and attaches the refresh and load-more listeners, which post messages 1 and 2 to
 * mHandler after one second. Message 1 resets pageNum and isAppend, message 2 raises pageNum, and
 * both rebuild the map and post again. success hands the rows to the adapter with true until
 * isAppend is set and turns load-more off on a short or empty page, while error steps pageNum
 * back; tapping an unselected row opens PDFActivity.
 */
package com.example.infoxmed_android.fragment.college;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.PDFActivity;
import com.example.infoxmed_android.adapter.college.PublicDataAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.PublicDataBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 精选资料*
 */
public class SelectDataFragment extends BasesFragment implements MyView, BaseViewHolder.OnItemClickListener<PublicDataBean.DataBean> {
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter;
    private int pageNum = 1;
    private int pageSize = 10;
    private PublicDataAdapter publicDataAdapter;
    private boolean isAppend = false;   //false 替换列表，true 追加到列表
    private RecyclerView rv_id;
    private RefreshLayout mRefreshLayout;

    public SelectDataFragment() {
        presenter = new MyPresenterImpl(this);

    }

    /**
     * The classify id from the arguments, read in loadData and reused by every later request.
     */
    private int id;

    /**
     * The id travels in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment; loadData reads it back.
     */
    public static SelectDataFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        SelectDataFragment selectDateFragment = new SelectDataFragment();
        selectDateFragment.setArguments(bundle);
        return selectDateFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.selerdata_layout;
    }

    @Override
    public void initViews(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        rv_id = view.findViewById(R.id.rv_id);
        rv_id.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        publicDataAdapter = new PublicDataAdapter(getActivity(), R.layout.item_public_list, null);
        publicDataAdapter.setOnItemClickListener(this);
        rv_id.setAdapter(publicDataAdapter);
    }

    @Override
    public void loadData() {
        id = getArguments().getInt("id");
        map.put("classify", id);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // The first page is posted as a JSON body built by Gson from the map; the listeners are
        // attached only after that.
        presenter.getpost("college/document/getByClassify", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), PublicDataBean.class);
        initRefresh();
    }

    @Override
    public void success(Object data) {
        if (data instanceof PublicDataBean && ((PublicDataBean) data).getData() != null) {
            List<PublicDataBean.DataBean> documents = ((PublicDataBean) data).getData();
            if (documents != null && documents.size() > 0) {
                // A short page means the end. With pageSize 10, 7 documents turn load-more off,
                // while exactly 10 keep it on; if the next page then comes back empty, the else
                // branch below turns it off.
                if (documents.size() < pageSize) {
                    // 是否可以加载更多
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.setEnableLoadMore(true);
                }

                if (!isAppend) {
                    publicDataAdapter.refreshAdapter(documents, true);

                } else {
                    publicDataAdapter.refreshAdapter(documents, false);
                }
                // After any non-empty result, later results take the false branch until a refresh
                // resets isAppend.
                isAppend = true;

            } else {

                // pageNum is not stepped back here; only a refresh resets it.
                mRefreshLayout.setEnableLoadMore(false);
                ToastUtils.show("暂无更多~");
            }
        } else {
            // A reply with an error code carries no data.
            error("加载失败");
        }
    }

    @Override
    public void error(String error) {
        // A failed next page is asked for again by the next load-more.
        if (pageNum > 1) {
            pageNum--;
        }
        ToastUtils.show(error);
    }

    /**
     * 刷新数据*
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Message msg = new Message();
                msg.what = 1;
                // Both gestures are answered after a 1000 ms delay through mHandler.
                mHandler.sendMessageDelayed(msg, 1000);

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessageDelayed(msg, 1000);

            }
        });

    }

    /**
     * The callback returns false, so the Handler's own handleMessage also runs after it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // The refresh indicator is ended when the request is sent, not when its reply
                    // arrives; load-more below does the same.
                    mRefreshLayout.finishRefresh(true);
                    pageNum = 1;
                    // Resetting isAppend makes the next result go through refreshAdapter with true.
                    isAppend = false;
                    // The map is cleared and rebuilt with classify, pageNum and pageSize, the same
                    // body loadData sends.
                    map.clear();
                    map.put("classify", id);
                    map.put("pageNum", pageNum);
                    map.put("pageSize", pageSize);
                    presenter.getpost("college/document/getByClassify", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), PublicDataBean.class);

                    break;
                case 2:
                    // pageNum is raised before the body is built, so the request asks for the next
                    // page; error steps it back if that page fails.
                    pageNum += 1;
                    mRefreshLayout.finishLoadMore(true);
                    map.clear();
                    map.put("classify", id);
                    map.put("pageNum", pageNum);
                    map.put("pageSize", pageSize);
                    presenter.getpost("college/document/getByClassify", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), PublicDataBean.class);

                    break;
            }
            return false;
        }
    });

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, PublicDataBean.DataBean itemData, Object type) {
        // A selected row is only deselected and redrawn at its position; an unselected row opens
        // the document.
        if (itemData.isSelected()) {
            if (itemData.isSelected()) {
                itemData.setSelected(false);
            } else {
                itemData.setSelected(true);
            }
            publicDataAdapter.refreshAdapter(position);

        } else {
            // The item id and the stored user id go to DotUtile.requestRetrofit. PDFActivity then
            // opens with the id, file URL, title and author.
            DotUtile.requestRetrofit("4", itemData.getId(), SpzUtils.getStringsUserId());

            Bundle bundle = new Bundle();
            bundle.putString("id", itemData.getId() + "");
            bundle.putString("url", itemData.getFileUrl());
            bundle.putString("title", itemData.getTitle());
            bundle.putString("author", itemData.getAuthor());
            IntentUtils.getIntents().Intent(getActivity(), PDFActivity.class, bundle);

        }
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, PublicDataBean.DataBean itemData, Object type) {

    }
}

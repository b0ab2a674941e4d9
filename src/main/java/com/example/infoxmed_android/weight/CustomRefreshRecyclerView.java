package com.example.infoxmed_android.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.infoxmed_android.R;

/**
 * A pull-to-refresh list with an empty view. Pulling only works once an OnRefreshListener is set.
 * Scrolling to the last row calls the OnLoadMoreListener once, until finishLoadMore; load-more
 * stays off after setLoadMoreEnabled(false) until showRecyclerView shows a fresh first page.
 */
public class CustomRefreshRecyclerView extends SwipeRefreshLayout {
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private TextView mTvMore;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoadMoreEnabled = true;
    private boolean isLoadingMore = false;

    public CustomRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomRefreshRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_refresh_recycler_layout, this, false);
        addView(view);
        mRecyclerView = view.findViewById(R.id.rv_refresh_list);
        mTvEmpty = view.findViewById(R.id.tv_refresh_empty);
        mTvMore = view.findViewById(R.id.tv_refresh_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        setEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that reaches the end asks for the next page.
                if (dy > 0 && !recyclerView.canScrollVertically(1)
                        && isLoadMoreEnabled && !isLoadingMore && mOnLoadMoreListener != null) {
                    isLoadingMore = true;
                    mTvMore.setVisibility(View.VISIBLE);
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * The list sits inside a FrameLayout, so the pull gesture asks the list itself whether it is
     * at the top.
     */
    @Override
    public boolean canChildScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setItemDecoration(int orientation, int color, int size) {
        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(orientation, color, size));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setEnabled(listener != null);
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.isLoadMoreEnabled = enabled;
    }

    public void finishLoadMore() {
        isLoadingMore = false;
        mTvMore.setVisibility(View.GONE);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Shows the list as a fresh first page, so load-more is on again.
     */
    public void showRecyclerView() {
        finishLoadMore();
        isLoadMoreEnabled = true;
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        finishLoadMore();
        mRecyclerView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    public void setRecyclerViewTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}

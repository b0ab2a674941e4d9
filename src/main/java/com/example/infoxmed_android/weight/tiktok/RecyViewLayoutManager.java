/*
 * Vertical LinearLayoutManager that moves one page at a time with a PagerSnapHelper and reports
 * page events to an OnRecyViewListener. scrollVerticallyBy records the last scroll delta, and
 * detach events read its sign to give the direction. When scrolling goes idle, the snapped view
 * supplies the position for onPageSelected, and the first attached child triggers onInitComplete.
 * Attaching to a window wires both the snap helper and the child attach listener.
 */
package com.example.infoxmed_android.weight.tiktok;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that snaps one full-screen page at a time and reports page events to an
 * OnRecyViewListener.
 */
public class RecyViewLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnRecyViewListener mOnViewPagerListener;
    /**
     * Last scroll distance: positive while moving on to later pages.
     */
    private int mDrift;

    public RecyViewLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setOnViewPagerListener(OnRecyViewListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is kept after scrolling stops; a detach before any scroll reads 0 and is
        // reported as moving forward.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // This also fires when a settle returns to the same page, so the same position can
                // be reported twice.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // The count is 1 as the first child attaches, and it can be 1 again whenever the list
        // drops back to a single attached child.
        if (mOnViewPagerListener != null && getChildCount() == 1) {
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mOnViewPagerListener != null) {
            mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
        }
    }
}

/*
 * Shows saved search terms as tappable tags in a ZFlowLayout and folds them to two lines when they
 * wrap further. The constructor's list is rendered by initView, and setHistorySearchContent
 * renders a new list; both go through initZFlowLayout, which builds one TextView per term and,
 * after the next layout pass, swaps in the collapsed form if more than two lines are used.
 * initCollapsedView and initExpandedView then switch between each other through a toggle image
 * added as the last child. Tag taps and the clear icon report out through the OnListener set with
 * mOnListener.
 */
package com.example.infoxmed_android.weight.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.searchhistory.flowlayout.ZFlowLayout;
import com.example.infoxmed_android.weight.searchhistory.utils.SearchHistoryUtils;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchView extends LinearLayout {

    private Context mContext;

    private ImageView mIvHistorySearchClear;
    private ZFlowLayout mHistorySearchView;
    private LayoutInflater inflater;
    /**
     * Children handed to ZFlowLayout; cleared and refilled on every render, so it holds only the
     * views of the current form.
     */
    private List<View> mViewList = new ArrayList<>();
    private LinearLayout mLinNoAvailable;
    private List<String> mSearchHistoryList;

    public HistorySearchView(Context context, List<String> mSearchHistoryList) {
        super(context);
        mContext = context;
        this.mSearchHistoryList = mSearchHistoryList;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_history_search, this, true);
        mLinNoAvailable = findViewById(R.id.lin_no_available);
        mIvHistorySearchClear = findViewById(R.id.iv_history_search_clear);
        mHistorySearchView = findViewById(R.id.zl_search_history);

        mIvHistorySearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless a listener is attached; otherwise the stored history is
                // wiped, the callback fires and both the tag area and mLinNoAvailable are hidden.
                if (mOnListener != null) {
                    SearchHistoryUtils.clearALlSearchHistory(mContext);
                    mOnListener.onHistorySearchClear();
                    mHistorySearchView.setVisibility(View.GONE);
                    mLinNoAvailable.setVisibility(View.GONE);
                }
            }
        });

        // With a null or empty list both views keep their layout-defined visibility and no tags
        // are built.
        if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
            initZFlowLayout(mSearchHistoryList);
            mLinNoAvailable.setVisibility(View.VISIBLE);

            mHistorySearchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike initView, both views are made visible even for an empty list, but tags are rebuilt
     * only when the list has entries, so an empty list leaves the previous tags in place.
     */
    public void setHistorySearchContent(List<String> list) {
        mSearchHistoryList = list;
        mLinNoAvailable.setVisibility(View.VISIBLE);

        mHistorySearchView.setVisibility(View.VISIBLE);
        initZFlowLayout(mSearchHistoryList);
    }

    /**
     * 初始化布局
     */
    private void initZFlowLayout(final List<String> mSearchHistoryList) {
        if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
            // The inflater stored here is reused by initExpandedView and initCollapsedView, so those
            // must only run after this method has built tags once.
            inflater = LayoutInflater.from(mContext);
            // Clearing first keeps tags from an earlier render from piling up when
            // setHistorySearchContent is called again.
            mViewList.clear();
            for (int i = 0; i < mSearchHistoryList.size(); i++) {
                final TextView historyTextView = (TextView) inflater.inflate(R.layout.item_search_history, mHistorySearchView, false);
                historyTextView.setText(mSearchHistoryList.get(i));
                mViewList.add(historyTextView);
            }
            mHistorySearchView.setChildren(mViewList);


            // Line counts are known only after ZFlowLayout has measured the new children, so the
            // check waits for the next global layout and removes itself so that it runs once per
            // render.
            mHistorySearchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mHistorySearchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int line = mHistorySearchView.getLineCount();
                    int twoLineViewCount = mHistorySearchView.getTwoLineViewCount();

                    // 超过两行时折叠，只显示前两行
                    if (line > 2) {
                        initCollapsedView(mSearchHistoryList, twoLineViewCount);
                    }

                }
            });

            // position indexes the list captured by this render; in the collapsed form the first
            // twoLineViewCount tags are the list's first entries, so the same index still matches.
            mHistorySearchView.setOnTagClickListener((view, position) -> {
                if (mOnListener != null) {
                    mOnListener.onHistorySearchContent(mSearchHistoryList.get(position));
                }
            });
        }
    }

    /**
     * Shows every term plus a toggle drawn with search_open; tapping it collapses again using the
     * two-line count measured earlier, without re-measuring.
     */
    private void initExpandedView(List<String> mSearchHistoryList, final int twoLineViewCount) {

        mViewList.clear();
        for (int i = 0; i < mSearchHistoryList.size(); i++) {
            final TextView historyTextView = (TextView) inflater.inflate(R.layout.item_search_history, mHistorySearchView, false);
            historyTextView.setText(mSearchHistoryList.get(i));
            mViewList.add(historyTextView);
        }
        final ImageView ivToggle = (ImageView) inflater.inflate(R.layout.item_search_history_img, mHistorySearchView, false);
        ivToggle.setImageResource(R.mipmap.search_open);
        ivToggle.setOnClickListener(v -> initCollapsedView(mSearchHistoryList, twoLineViewCount));
        mViewList.add(ivToggle);
        mHistorySearchView.setChildren(mViewList);
    }

    private void initCollapsedView(List<String> mSearchHistoryList, final int twoLineViewCount) {

        mViewList.clear();
        // Takes the first twoLineViewCount terms, so the count must not exceed the list size.
        for (int i = 0; i < twoLineViewCount; i++) {
            final TextView historyTextView = (TextView) inflater.inflate(R.layout.item_search_history, mHistorySearchView, false);
            historyTextView.setText(mSearchHistoryList.get(i));
            mViewList.add(historyTextView);
        }

        final ImageView ivToggle = (ImageView) inflater.inflate(R.layout.item_search_history_img, mHistorySearchView, false);
        ivToggle.setImageResource(R.mipmap.search_close);
        ivToggle.setOnClickListener(v -> initExpandedView(mSearchHistoryList, twoLineViewCount));
        mViewList.add(ivToggle);
        mHistorySearchView.setChildren(mViewList);
        // Adding the toggle can push the last tag onto a third line, so the result is measured
        // again and rebuilt with one tag fewer, repeating until it fits; if the layout reports 6
        // views in two lines, the next pass shows 5 tags plus the toggle.
        mHistorySearchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mHistorySearchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int line = mHistorySearchView.getLineCount();
                int twoLineViewCount = mHistorySearchView.getTwoLineViewCount();

                // 加上展开按钮后仍超过两行，则少显示一个标签
                if (line > 2) {
                    initCollapsedView(mSearchHistoryList, twoLineViewCount - 1);
                }
            }
        });
    }

    public OnListener mOnListener;

    public interface OnListener {
        //历史搜索
        void onHistorySearchContent(String content);

        //清空历史搜索
        void onHistorySearchClear();
    }

    public void mOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }
}

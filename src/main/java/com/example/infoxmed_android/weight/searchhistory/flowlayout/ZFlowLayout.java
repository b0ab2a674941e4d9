package com.example.infoxmed_android.weight.searchhistory.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A FlowLayout of search history tags. After layout it knows how many lines it has and how many
 * children the first two lines hold.
 */
public class ZFlowLayout extends FlowLayout {
    private int lineCount;
    private int twoLineViewCount;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the children. A child without its own click listener reports its position to the
     * tag listener.
     */
    public void setChildren(List<View> children) {
        removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            final int position = i;
            View child = children.get(i);
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(v, position);
                        }
                    }
                });
            }
            addView(child);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getTwoLineViewCount() {
        return twoLineViewCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        lineCount = 0;
        twoLineViewCount = 0;
        int lineTop = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            // a child below the current line starts the next one
            if (getChildAt(i).getTop() > lineTop) {
                lineCount++;
                lineTop = getChildAt(i).getTop();
            }
            if (lineCount <= 2) {
                twoLineViewCount++;
            }
        }
    }
}

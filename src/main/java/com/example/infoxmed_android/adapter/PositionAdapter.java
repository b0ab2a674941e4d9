package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;

/**
 * A list whose row taps report the row's position to one listener.
 */
abstract class PositionAdapter<T> extends BaseAdapter<T> {
    private AnsweAdapter.onListener mListener;

    PositionAdapter(Context context, int itemLayoutRes) {
        super(context, itemLayoutRes, null);
    }

    void listen(AnsweAdapter.onListener listener) {
        mListener = listener;
    }

    /** Makes the row report its position when tapped. */
    void clickable(BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnListener(position);
            }
        });
    }
}

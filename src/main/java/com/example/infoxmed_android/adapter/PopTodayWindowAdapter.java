/*
 * Binds each PopTodayMode name into tv_spinner_item, coloured with the accent when isSelected is
 * true and dark grey otherwise. Each row also gets a click listener that hands over the bound
 * position. The adapter never changes the flag itself, so the colours move only after the host
 * rewrites the flags and refreshes.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.PopTodayMode;

/**
 * Rows of a drop-down list; the selected row is drawn in the accent colour. A tap reports the row
 * position; the host decides what becomes selected.
 */
public class PopTodayWindowAdapter extends BaseAdapter<PopTodayMode> {
    private onListener listener;

    public PopTodayWindowAdapter(Context context, int layoutId, Object dataObj) {
        super(context, layoutId, dataObj);
    }

    @Override
    public void bind(BaseViewHolder holder, PopTodayMode item, int position) {
        holder.setText(R.id.tv_spinner_item, item.getName());
        holder.setTextColor(R.id.tv_spinner_item, getContext().getColor(item.isSelected() ? R.color.color_4B639F : R.color.color_393A3E));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // If no listener is set, the tap is dropped.
                    listener.OnListener(position);
                }
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }
}

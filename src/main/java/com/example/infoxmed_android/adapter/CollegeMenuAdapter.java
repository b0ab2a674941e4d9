/*
 * Draws each first-category name and colours the text and background of the row at selected. It
 * handles the tap itself: it moves the mark, redraws every row, then reports the position. The
 * data goes in through refreshAdapter at construction, while the base constructor gets null.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.CollegeRangeBean;

import java.util.List;

/**
 * First-level menu rows (province, department, ...). The tapped row is marked and its position
 * reported to the listener.
 */
public class CollegeMenuAdapter extends BaseAdapter<CollegeRangeBean.DataBean> {
    private onListener listener;
    /**
     * -1 matches no row, so nothing is marked until the first tap.
     */
    private int selected = -1;

    public CollegeMenuAdapter(Context context, List<CollegeRangeBean.DataBean> data) {
        super(context, R.layout.item_college_menu, null);
        refreshAdapter(data);
    }

    @Override
    public void bind(BaseViewHolder holder, CollegeRangeBean.DataBean item, int position) {
        holder.setText(R.id.tv_college_menu, item.getFirst_category());
        boolean isSelected = position == selected;
        holder.setTextColor(R.id.tv_college_menu, getContext().getColor(isSelected ? R.color.color_4B639F : R.color.color_393A3E));
        holder.itemView.setBackgroundColor(getContext().getColor(isSelected ? R.color.color_F5F7FB : R.color.color_FFFFFF));
        // The listener captures the position of this bind. Since every tap calls
        // notifyDataSetChanged, all rows are rebound and their captured positions renewed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark moves and the rows redraw before the listener is told, so the highlight
                // is already on the new row.
                selected = position;
                notifyDataSetChanged();
                if (listener != null) {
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

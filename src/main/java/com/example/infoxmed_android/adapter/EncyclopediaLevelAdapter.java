/*
 * Lists category names in the tab row layout and keeps one selected index. The selected row's
 * title is drawn in the accent colour and every other title in grey. A tap moves the selection,
 * redraws all rows so the old highlight clears, and then passes the position to the registered
 * listener, if there is one.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.SecondLevelfirstLevelIdBean;

import java.util.List;

/**
 * The encyclopedia's categories in the left pane; the tapped one is marked and reported.
 */
public class EncyclopediaLevelAdapter extends ToolListAdapter<SecondLevelfirstLevelIdBean.DataBean> {
    /**
     * Index of the highlighted row. It starts at 0, so the first category is marked before any
     * tap, and setData1 resets it to 0 for each new list.
     */
    private int selected;
    private onListener listener;

    public EncyclopediaLevelAdapter(Activity activity, List<SecondLevelfirstLevelIdBean.DataBean> list) {
        super(activity, list, R.layout.item_tool_tab);
    }

    public void setData1(List<SecondLevelfirstLevelIdBean.DataBean> list) {
        selected = 0;
        setList(list);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }

    @Override
    protected void bind(BaseViewHolder holder, SecondLevelfirstLevelIdBean.DataBean item, int position) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, position == selected ? R.color.color_4B639F : R.color.color_666666));
    }

    @Override
    protected void onItemClick(SecondLevelfirstLevelIdBean.DataBean item, int position) {
        selected = position;
        // Redraws all rows rather than only the two that changed, because the previously selected
        // position is not kept anywhere.
        notifyDataSetChanged();
        if (listener != null) {
            listener.OnListener(position);
        }
    }
}

/*
 * Fills each notice row with the title, a date range written as start " ~ " end, the place written
 * as country " · " city, and the department. The layout and the third constructor argument go
 * straight to BaseAdapter, and no tap handling is set.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.MeetingNoticeBean;

/**
 * Meeting notice rows: title, dates, place and department.
 */
public class MeetingNoticeAdapter extends BaseAdapter<MeetingNoticeBean.DataBean> {

    public MeetingNoticeAdapter(Context context, int itemLayoutRes, Object type) {
        super(context, itemLayoutRes, type);
    }

    @Override
    public void bind(BaseViewHolder holder, MeetingNoticeBean.DataBean itemData, int position) {
        holder.setText(R.id.tv_title, itemData.getTitle());
        holder.setText(R.id.tv_time, itemData.getStartTime() + " ~ " + itemData.getEndTime());
        holder.setText(R.id.tv_address, itemData.getCountry() + " · " + itemData.getCity());
        holder.setText(R.id.tv_department, itemData.getDepartment());
    }
}

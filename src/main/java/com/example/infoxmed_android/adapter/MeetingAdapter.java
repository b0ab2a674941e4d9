/*
 * Fills each replay row from a MeetingListBean item. The cover is loaded through GlideUtils into
 * iv_pic, and the title, speaker and live time are set as text. The row layout and the third
 * constructor argument go straight to BaseAdapter, and no tap handling is set here.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.MeetingListBean;
import com.example.infoxmed_android.utile.GlideUtils;

/**
 * Live replay rows: cover, title, speaker and time of the live.
 */
public class MeetingAdapter extends BaseAdapter<MeetingListBean.DataBean> {

    public MeetingAdapter(Context context, int itemLayoutRes, Object type) {
        super(context, itemLayoutRes, type);
    }

    @Override
    public void bind(BaseViewHolder holder, MeetingListBean.DataBean itemData, int position) {
        GlideUtils.loadRoundCircleImage(mContext, itemData.getPic(), holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_title, itemData.getTitle());
        holder.setText(R.id.tv_author, itemData.getSpeaker());
        holder.setText(R.id.tv_time, itemData.getLiveTime());
    }
}

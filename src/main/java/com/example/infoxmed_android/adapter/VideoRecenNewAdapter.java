/*
 * Shows each course video's cover, title, author and duration in item_video_recent_new. The
 * constructor accepts a list of any subtype of RemmendBean.DataBean and copies it into a new
 * ArrayList typed as the base type. A null list leaves nothing loaded. A tap first calls
 * DotUtile.requestRetrofit with "3", the video id and the user id from SpzUtils, and then starts
 * VideoPlaybackActivity.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.VideoPlaybackActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.RemmendBean;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SpzUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Course video rows (recent, top 10); a tap opens VideoPlaybackActivity with the id as a String.
 */
public class VideoRecenNewAdapter extends BaseAdapter<RemmendBean.DataBean> {

    public VideoRecenNewAdapter(Context context, List<? extends RemmendBean.DataBean> list) {
        super(context, R.layout.item_video_recent_new, null);
        if (list != null) {
            refreshAdapter(new ArrayList<>(list));
        }
    }

    @Override
    public void bind(BaseViewHolder holder, RemmendBean.DataBean itemData, int position) {
        GlideUtils.loadRoundCircleImage(mContext, itemData.getVideoPic(), holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_title, itemData.getTitle());
        holder.setText(R.id.tv_author, itemData.getAuthor());
        // The duration gets the 分钟 (minutes) suffix, so a value of 12 is shown as "12分钟".
        holder.setText(R.id.tv_time, itemData.getVideoDuration() + "分钟");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DotUtile.requestRetrofit("3", itemData.getId(), SpzUtils.getStringsUserId());
                Bundle bundle = new Bundle();
                // The id is sent as a String extra, so the receiving screen has to read it with
                // getString rather than as a number.
                bundle.putString("id", String.valueOf(itemData.getId()));
                IntentUtils.getIntents().Intent(mContext, VideoPlaybackActivity.class, bundle);
            }
        });
    }
}

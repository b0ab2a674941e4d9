/*
 * Binds each short video's cover, loaded through GlideUtils into iv_pic, and its title, and loads
 * the list given to the constructor straight away. The click listener passes the whole bound item
 * as a Serializable under "data", so ShortVideoActivity receives the video object itself rather
 * than an id or a position.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.ShortVideoActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ShortVideoListBean;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;

import java.util.List;

/**
 * The short-video strip of the college feed; a tap opens ShortVideoActivity with that video
 * first (extra "data").
 */
public class SmallVideoAdapter extends BaseAdapter<ShortVideoListBean.DataBean> {

    public SmallVideoAdapter(Context context, List<ShortVideoListBean.DataBean> list) {
        // Passes null as the third BaseAdapter argument, and the rows come from the refreshAdapter
        // call that follows.
        super(context, R.layout.item_small_video, null);
        refreshAdapter(list);
    }

    @Override
    public void bind(BaseViewHolder holder, ShortVideoListBean.DataBean itemData, int position) {
        GlideUtils.loadRoundCircleImage(mContext, itemData.getVideoPic(), holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_title, itemData.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", itemData);
                IntentUtils.getIntents().Intent(mContext, ShortVideoActivity.class, bundle);
            }
        });
    }
}

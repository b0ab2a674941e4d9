/*
 * Static binders with no state of their own that fill each college section's holder from its data
 * and wire the clicks that open other screens. CollegeAdapter.onBindViewHolder calls one binder
 * per row. Each call builds fresh listeners and, for the list sections, fresh adapters and layout
 * managers. The banner and recommendation clicks first record a user event through DotUtile.
 * Clicks navigate through JumpUtil or IntentUtils, passing values in a Bundle.
 */
package com.example.infoxmed_android.adapter.college.viewbind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.infoxmed_android.activity.college.RecentNewActivity;
import com.example.infoxmed_android.activity.college.VideoPlaybackActivity;
import com.example.infoxmed_android.activity.college.VideoTopActivity;
import com.example.infoxmed_android.adapter.SmallVideoAdapter;
import com.example.infoxmed_android.adapter.VideoRecenNewAdapter;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeHeadViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeHotVideoViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeMenuViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeRecentlyViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeRecommendViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeShortVideoViewHolder;
import com.example.infoxmed_android.bean.BannerBean;
import com.example.infoxmed_android.bean.HomeCustomMenuBean;
import com.example.infoxmed_android.bean.RecentNewBean;
import com.example.infoxmed_android.bean.RemmendBean;
import com.example.infoxmed_android.bean.ShortVideoListBean;
import com.example.infoxmed_android.bean.VideoTopBean;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.JumpUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.weight.MenuKingKongView;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.stream.Collectors;

public class CollegeViewHolderBinder {

    public static void bindBanner(Context context, CollegeHeadViewHolder holder, List<BannerBean.DataBean> mData) {
        // Only the pic URLs go to the banner, in list order, so banner position i still matches
        // mData.get(i) in the click listener below. The context must be a LifecycleOwner, because
        // it is cast for addBannerLifecycleObserver; any other context throws ClassCastException.
        holder.mBanner.setAdapter(new BannerImageAdapter<String>(mData.stream().map(BannerBean.DataBean::getPic).collect(Collectors.toList())) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {

                // Each image is drawn with 30-pixel rounded corners.
                Glide.with(holder.itemView)
                        .load(data)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver((LifecycleOwner) context).setIndicator(new CircleIndicator(context));

        holder.mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The clicked entry's id is logged as a string event before the jump to its
                // Android URL.
                DotUtile.addUserUA(context, "[APP]学院banner", mData.get(position).getId() + "");
                JumpUtil.mNewJump(context, mData.get(position).getAndroidUrl());

            }
        });
    }

    public static void bindMenu(Context context, CollegeMenuViewHolder holder, List<HomeCustomMenuBean.DataBean> mData) {
        // Clearing first keeps a rebind from stacking a second menu view inside the container.
        holder.menu.removeAllViews();
        holder.menu.addView(new MenuKingKongView(context, mData));
    }


    public static void bindShortVideo(Context context, CollegeShortVideoViewHolder holder, List<ShortVideoListBean.DataBean> mData) {
        // Short videos scroll horizontally; a new layout manager and SmallVideoAdapter are built
        // on every bind.
        holder.mShortVideo.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        SmallVideoAdapter smallVideoAdapter = new SmallVideoAdapter(context, mData);
        holder.mShortVideo.setAdapter(smallVideoAdapter);
    }

    public static void bindRecommend(Context context, CollegeRecommendViewHolder holder, RemmendBean remmendBean) {
        holder.mTitle.setText(remmendBean.getData().getTitle());
        holder.mSubTitle.setText(remmendBean.getData().getSubTitle());
        holder.mAuthor.setText(remmendBean.getData().getAuthor());
        // The duration is shown with a minutes suffix.
        holder.mTime.setText(remmendBean.getData().getVideoDuration() + "分钟");
        // The VIP badge is made visible only when getIsVip() returns 1.
        if (remmendBean.getData().getIsVip() == 1) {
            holder.mImageVip.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadRoundCircleImage(context, remmendBean.getData().getVideoPic(), holder.mPic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the view through DotUtile with the video id and the current user id, then
                // opens VideoPlaybackActivity with the id as a string under the key "id".
                DotUtile.requestRetrofit("3", remmendBean.getData().getId(), SpzUtils.getStringsUserId());
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(remmendBean.getData().getId()));
                IntentUtils.getIntents().Intent(context, VideoPlaybackActivity.class, bundle);
            }
        });
    }


    public static void bindVideoTop(Context context, CollegeHotVideoViewHolder holder, VideoTopBean videoTopBean) {
        // Only the first three entries are shown, numbered 1. to 3. The list must hold at least
        // three items, or get throws IndexOutOfBoundsException.
        List<VideoTopBean.DataBean> videos = videoTopBean.getData();
        holder.mVideo1.setText("1." + videos.get(0).getTitle());
        holder.mVideo2.setText("2." + videos.get(1).getTitle());
        holder.mVideo3.setText("3." + videos.get(2).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row opens VideoTopActivity with a title and type 1 in the
                // bundle.
                Bundle bundle = new Bundle();
                bundle.putString("title", "热门视频top10");
                bundle.putInt("type", 1);
                new IntentUtils().Intent(context, VideoTopActivity.class, bundle);
            }
        });

    }

    public static void bindRecentNew(Context context, CollegeRecentlyViewHolder holder, RecentNewBean recentNewBean) {
        // Recent items are listed vertically, with a fresh VideoRecenNewAdapter on each bind.
        holder.mRecentNew.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        VideoRecenNewAdapter videoRecenNewAdapter = new VideoRecenNewAdapter(context, recentNewBean.getData());
        holder.mRecentNew.setAdapter(videoRecenNewAdapter);
        // Only the look-all view navigates. Its bundle carries just a title, without the type key
        // that the hot video row sends.
        holder.mLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "近期上新");
                new IntentUtils().Intent(context, RecentNewActivity.class, bundle);
            }
        });
    }


}

/*
 * BaseQuickAdapter that binds each short video item to a full-screen page: a JzvdStdTikTok player
 * with its poster, plus the title, introduction and like state. A full bind sets everything. A
 * bind with payload 9999 or 8888 changes only the like or the introduction fold, so the player is
 * not set up again. The like toggle writes into the item itself, so a later full bind shows the
 * new state and count.
 */
package com.example.infoxmed_android.weight.tiktok;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.ShortVideoListBean;

import java.util.List;

/**
 * Full-screen pages of ShortVideoActivity. Child clicks: iv_like, iv_share and bt_id (expands or
 * folds the introduction). Payload 9999 flips the item's like, payload 8888 the introduction.
 */
public class VideoAdapter extends BaseQuickAdapter<ShortVideoListBean.DataBean, BaseViewHolder> {
    /**
     * A TextView whose max lines equals this value counts as folded; any other value counts as
     * expanded.
     */
    private static final int FOLDED_LINES = 2;
    private final Activity activity;

    public VideoAdapter(Activity activity, List<ShortVideoListBean.DataBean> data) {
        super(R.layout.item_short_video, data);
        this.activity = activity;
        addChildClickViewIds(R.id.iv_like, R.id.iv_share, R.id.bt_id);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShortVideoListBean.DataBean item) {
        JzvdStdTikTok jzVideo = holder.getView(R.id.jz_video);
        jzVideo.setUp(item.getVideoUrl(), item.getTitle());
        Glide.with(activity).load(item.getVideoPic()).into(jzVideo.posterImageView);
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_intro, item.getVideoIntroduction());
        showLike(holder, item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShortVideoListBean.DataBean item, @NonNull List<?> payloads) {
        for (Object payload : payloads) {
            if (Integer.valueOf(9999).equals(payload)) {
                // Any isLike other than 1 counts as not liked and becomes 1. For example, isLike 1
                // with count 7 becomes 0 with count 6.
                boolean liked = item.getIsLike() == 1;
                item.setIsLike(liked ? 0 : 1);
                // Math.max keeps the count from going below 0 when a like is removed at a count of
                // 0.
                item.setLikeCount(Math.max(0, item.getLikeCount() + (liked ? -1 : 1)));
                showLike(holder, item);
            } else if (Integer.valueOf(8888).equals(payload)) {
                TextView intro = holder.getView(R.id.tv_intro);
                // The fold state is read from the TextView; the item does not store it.
                boolean folded = intro.getMaxLines() == FOLDED_LINES;
                intro.setMaxLines(folded ? Integer.MAX_VALUE : FOLDED_LINES);
                holder.setText(R.id.bt_id, folded ? "收起" : "展开");
            }
        }
    }

    private void showLike(BaseViewHolder holder, ShortVideoListBean.DataBean item) {
        holder.setImageResource(R.id.iv_like, item.getIsLike() == 1 ? R.drawable.like_true_shape : R.drawable.like_false_shape);
        holder.setText(R.id.tv_like_count, String.valueOf(item.getLikeCount()));
    }
}

/*
 * Looks up the six views of a recommended-course row once per holder. RecyclerView reuses holders,
 * so binding code must reset every view for each item, the VIP badge included, or an old item's
 * state shows through.
 */
package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

/**
 * Recommended-course row of the college feed (layout item_college_recommendations).
 */
public class CollegeRecommendViewHolder extends RecyclerView.ViewHolder {
    public TextView mTitle, mSubTitle, mAuthor, mTime;
    /**
     * The pictures for these image views come from binding code; this holder only keeps the
     * references.
     */
    public ImageView mImageVip, mPic;

    public CollegeRecommendViewHolder(@NonNull View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.tv_title);
        mSubTitle = itemView.findViewById(R.id.tv_sub_title);
        mAuthor = itemView.findViewById(R.id.tv_author);
        mTime = itemView.findViewById(R.id.tv_time);
        mImageVip = itemView.findViewById(R.id.iv_vip);
        mPic = itemView.findViewById(R.id.iv_pic);
    }
}

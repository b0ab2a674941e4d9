/*
 * Keeps the nested RecyclerView of a short-video strip, found once, so the feed adapter can give
 * it a layout manager and an adapter when it binds the row.
 */
package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

/**
 * Short-video strip of the college feed (layout item_college_short_video).
 */
public class CollegeShortVideoViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView mShortVideo;

    public CollegeShortVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        mShortVideo = itemView.findViewById(R.id.rv_short_video);
    }
}

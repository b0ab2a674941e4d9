/*
 * Holds the one Banner view, looked up from the row once when the holder is created, so the feed
 * adapter can configure mBanner without searching the view again.
 */
package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.youth.banner.Banner;

/**
 * Banner row of the college feed (layout banner).
 */
public class CollegeHeadViewHolder extends RecyclerView.ViewHolder {
    public Banner mBanner;

    public CollegeHeadViewHolder(@NonNull View itemView) {
        super(itemView);
        mBanner = itemView.findViewById(R.id.banner);
    }
}

/*
 * Holds the three text views of one hot-video row. They are looked up once when the holder is
 * built, so binding code can set them directly and skip the layout search on each bind.
 */
package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

/**
 * Top-three row of the college feed (layout item_college_hot_video).
 */
public class CollegeHotVideoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each stays null if the inflated layout lacks its id, because findViewById returns null then.
     */
    public TextView mVideo1, mVideo2, mVideo3;

    public CollegeHotVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        mVideo1 = itemView.findViewById(R.id.tv_video1);
        mVideo2 = itemView.findViewById(R.id.tv_video2);
        mVideo3 = itemView.findViewById(R.id.tv_video3);
    }
}

/*
 * Caches the nested list and the see-all view of one recent-videos row, so an adapter can fill the
 * inner list and attach a tap handler when it binds the row.
 */
package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

/**
 * Recent-videos row of the college feed (layout item_college_recently_updated).
 */
public class CollegeRecentlyViewHolder extends RecyclerView.ViewHolder {
    /**
     * A RecyclerView inside a row shows nothing until it has a layout manager and an adapter.
     */
    public RecyclerView mRecentNew;
    public View mLookAll;

    public CollegeRecentlyViewHolder(@NonNull View itemView) {
        super(itemView);
        mRecentNew = itemView.findViewById(R.id.rv_recent_new);
        mLookAll = itemView.findViewById(R.id.tv_look_all);
    }
}

package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

/**
 * Menu row of the college feed (layout ic_college_king_kong_layout): menu holds the MenuKingKongView.
 */
public class CollegeMenuViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout menu;

    public CollegeMenuViewHolder(@NonNull View itemView) {
        super(itemView);
        menu = itemView.findViewById(R.id.menu);
    }
}

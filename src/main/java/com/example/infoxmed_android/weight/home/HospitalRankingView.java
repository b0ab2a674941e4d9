package com.example.infoxmed_android.weight.home;

import android.content.Context;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * The national ranking badge of a hospital (index 1 = first); index 0 means unranked and shows
 * nothing.
 */
public class HospitalRankingView extends TextView {

    public HospitalRankingView(Context context, int index) {
        super(context);
        if (index > 0) {
            setText("全国排名第" + index + "名");
            setTextSize(11);
            setSingleLine(true);
            setTextColor(context.getColor(R.color.color_FFFFFF));
            setBackgroundResource(R.drawable.home_condition_true);
        } else {
            setVisibility(GONE);
        }
    }
}

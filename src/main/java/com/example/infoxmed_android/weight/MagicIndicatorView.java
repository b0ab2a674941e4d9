/*
 * Builds one padded, centred TextView per title in the R.id.magic_indicator LinearLayout and keeps
 * its colours in step with the ViewPager. A tab tap sets the pager's item, and the pager's
 * page-change callback recolours every tab, so the colour follows swipes as well as taps. The
 * first tab is coloured as selected when the strip is built, before any page change.
 */
package com.example.infoxmed_android.weight;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.utile.PixelUtil;

import java.util.List;

/**
 * Fills the activity's tab strip (R.id.magic_indicator) with one title per page of the ViewPager:
 * a tap turns to that page and tells the listener; the current page's title is highlighted.
 */
public class MagicIndicatorView {
    private final LinearLayout mStrip;
    private OnTabClickListener mListener;

    public MagicIndicatorView(Activity activity, ViewPager viewPager, List<String> titles) {
        mStrip = activity.findViewById(R.id.magic_indicator);
        int padding = PixelUtil.dip2px(activity, 12);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of i lets each click listener keep its own index.
            final int position = i;
            TextView tab = new TextView(activity);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager fires onPageSelected only when the page actually changes, and that
                    // callback recolours the strip; a tap on the current tab only reaches
                    // mListener.
                    viewPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onClick(position);
                    }
                }
            });
            mStrip.addView(tab);
        }
        select(activity, 0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(activity, position);
            }
        });
    }

    /**
     * Casts every child of the strip to TextView, so the strip may hold only the tabs added here;
     * a position past the last tab leaves every tab in the unselected colour.
     */
    private void select(Activity activity, int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            ((TextView) mStrip.getChildAt(i)).setTextColor(activity.getColor(i == position ? R.color.color_4B639F : R.color.color_666666));
        }
    }

    public void setListener(OnTabClickListener listener) {
        mListener = listener;
    }

    public interface OnTabClickListener {
        void onClick(int position);
    }
}

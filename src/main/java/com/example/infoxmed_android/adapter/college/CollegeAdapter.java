/*
 * Shows a fixed six-row page where each row is one section of a CollegeBean: banner, menu, short
 * videos, recommendation, hot video top list and recent updates. getItemViewType maps row
 * positions 0 to 5 one-to-one onto the six view type constants. onCreateViewHolder then inflates
 * the matching layout and holder, and onBindViewHolder hands the holder plus that section's data
 * to the static CollegeViewHolderBinder methods. The bean is the shared state: it may be null at
 * construction and can be replaced later with setCollegeBean, which rebinds every row.
 */
package com.example.infoxmed_android.adapter.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.college.viewbind.CollegeViewHolderBinder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeHeadViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeHotVideoViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeMenuViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeRecentlyViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeRecommendViewHolder;
import com.example.infoxmed_android.adapter.college.viewholder.CollegeShortVideoViewHolder;
import com.example.infoxmed_android.bean.college.CollegeBean;

public class CollegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids are distinct and non-zero, so none of them collides with the default type 0
     * that RecyclerView.Adapter.getItemViewType returns.
     */
    private static final int VIEW_TYPE_BANNER = 1;
    private static final int VIEW_TYPE_HOME_MENU = 2;
    private static final int VIEW_TYPE_SHORT_VIDEO = 3;
    private static final int VIEW_TYPE_RECOMMEND = 4;
    private static final int VIEW_TYPE_VIDEO_TOP = 5;
    private static final int VIEW_TYPE_RECENT_NEW = 6;
    /**
     * Context passed to every binder call; inflation in onCreateViewHolder uses the parent's
     * context instead.
     */
    private Context mContext;
    /**
     * Holds all six sections; while it is null, onBindViewHolder binds nothing.
     */
    private CollegeBean collegeBean;


    public CollegeAdapter(Context mContext, CollegeBean collegeBean) {
        this.mContext = mContext;
        this.collegeBean = collegeBean;
    }

    /**
     * Because the row count is fixed at six, notifyDataSetChanged rebinds all six rows against the
     * new bean; passing null makes onBindViewHolder skip every row, so the views keep what they
     * last showed.
     */
    public void setCollegeBean(CollegeBean collegeBean) {
        this.collegeBean = collegeBean;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Example: viewType 4 inflates item_college_recommendations and wraps it in
        // CollegeRecommendViewHolder. Any value outside the six constants throws, so
        // getItemViewType must only return these constants for rows that exist.
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                View view = inflater.inflate(R.layout.banner, parent, false);
                holder = new CollegeHeadViewHolder(view);
                break;
            case VIEW_TYPE_HOME_MENU:
                View kingKongView = inflater.inflate(R.layout.ic_college_king_kong_layout, parent, false);
                holder = new CollegeMenuViewHolder(kingKongView);
                break;
            case VIEW_TYPE_SHORT_VIDEO:
                View shortVideoView = inflater.inflate(R.layout.item_college_short_video, parent, false);
                holder = new CollegeShortVideoViewHolder(shortVideoView);
                break;
            case VIEW_TYPE_RECOMMEND:
                View recommendView = inflater.inflate(R.layout.item_college_recommendations, parent, false);
                holder = new CollegeRecommendViewHolder(recommendView);
                break;
            case VIEW_TYPE_VIDEO_TOP:
                View videoTopView = inflater.inflate(R.layout.item_college_hot_video, parent, false);
                holder = new CollegeHotVideoViewHolder(videoTopView);
                break;
            case VIEW_TYPE_RECENT_NEW:
                View recentNewView = inflater.inflate(R.layout.item_college_recently_updated, parent, false);
                holder = new CollegeRecentlyViewHolder(recentNewView);
                break;
            default:
                throw new IllegalArgumentException("Invalid view type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null bean, or a null section inside it, skips binding for that row and leaves its
        // views as they are.
        if (collegeBean != null) {
            // Each cast below matches because onCreateViewHolder built the holder from the same
            // view type. Banner, menu and short video receive only the list from getData(), while
            // the last three sections receive their whole bean.
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_BANNER:
                    if (collegeBean.getBannerBean() != null) {
                        CollegeViewHolderBinder.bindBanner(mContext, (CollegeHeadViewHolder) holder, collegeBean.getBannerBean().getData());
                    }
                    break;
                case VIEW_TYPE_HOME_MENU:
                    if (collegeBean.getHomeCustomMenuBean() != null) {
                        CollegeViewHolderBinder.bindMenu(mContext, (CollegeMenuViewHolder) holder, collegeBean.getHomeCustomMenuBean().getData());
                    }
                    break;
                case VIEW_TYPE_SHORT_VIDEO:
                    if (collegeBean.getShortVideoListBean() != null) {
                        CollegeViewHolderBinder.bindShortVideo(mContext, (CollegeShortVideoViewHolder) holder, collegeBean.getShortVideoListBean().getData());
                    }
                    break;
                case VIEW_TYPE_RECOMMEND:
                    if (collegeBean.getRemmendBean() != null) {
                        CollegeViewHolderBinder.bindRecommend(mContext, (CollegeRecommendViewHolder) holder, collegeBean.getRemmendBean());
                    }
                    break;
                case VIEW_TYPE_VIDEO_TOP:
                    if (collegeBean.getVideoTopBean() != null) {
                        CollegeViewHolderBinder.bindVideoTop(mContext, (CollegeHotVideoViewHolder) holder, collegeBean.getVideoTopBean());
                    }
                    break;
                case VIEW_TYPE_RECENT_NEW:
                    if (collegeBean.getRecentNewBean() != null) {
                        CollegeViewHolderBinder.bindRecentNew(mContext, (CollegeRecentlyViewHolder) holder, collegeBean.getRecentNewBean());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row position alone decides the section; for example, position 3 gives
        // VIEW_TYPE_RECOMMEND. Reordering the sections means changing this mapping, not the data.
        if (position == 0) {
            return VIEW_TYPE_BANNER;
        } else if (position == 1) {
            return VIEW_TYPE_HOME_MENU;
        } else if (position == 2) {
            return VIEW_TYPE_SHORT_VIDEO;
        } else if (position == 3) {
            return VIEW_TYPE_RECOMMEND;
        } else if (position == 4) {
            return VIEW_TYPE_VIDEO_TOP;
        } else if (position == 5) {
            return VIEW_TYPE_RECENT_NEW;
        }
        // Positions above 5 fall back to type 0, which onCreateViewHolder rejects with
        // IllegalArgumentException; a getItemCount of 6 keeps positions within 0 to 5.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count does not depend on collegeBean, so all six rows exist even before any data
        // arrives.
        return 6; // One item per section view type
    }
}

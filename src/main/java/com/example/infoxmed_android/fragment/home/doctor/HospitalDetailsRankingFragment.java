/*
 * Shows a list of hospital ranking groups passed in through the arguments in an
 * ExpandableListView, with every group expanded. Group clicks are consumed so the groups stay
 * expanded. Nothing is fetched: newInstance stores the list and loadData reads it back.
 */
package com.example.infoxmed_android.fragment.home.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.HospitalRankingAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.home.HospitalRankingListBean;
import com.example.infoxmed_android.utile.DensityUtil;

import java.io.Serializable;
import java.util.List;

public class HospitalDetailsRankingFragment extends BasesFragment {

    private ExpandableListView mExpandablelistview;
    private HospitalRankingAdapter hospitalRankingAdapter;
    private List<HospitalRankingListBean> mHospitalRankingListBeans;

    @Override
    public int getLayout() {
        return R.layout.layout_hospital_ranking;
    }

    public static HospitalDetailsRankingFragment newInstance(List<HospitalRankingListBean> mHospitalRankingListBeans) {
        Bundle args = new Bundle();
        // The cast throws ClassCastException if the given List implementation is not Serializable.
        args.putSerializable("data", (Serializable) mHospitalRankingListBeans);
        HospitalDetailsRankingFragment fragment = new HospitalDetailsRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this empty constructor, and the list then comes back
     * from the saved arguments.
     */
    public HospitalDetailsRankingFragment() {
    }

    @Override
    public void initViews(View view) {
        mExpandablelistview = view.findViewById(R.id.expandableListView);
        // Puts 10dp of divider space between rows.
        mExpandablelistview.setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
    }

    @Override
    public void loadData() {
        // Unchecked cast back to the list type stored by newInstance.
        mHospitalRankingListBeans = (List<HospitalRankingListBean>) getArguments().getSerializable("data");
        // A null or empty list skips all setup, so the list view keeps its layout-defined
        // visibility and gets no adapter.
        if (mHospitalRankingListBeans != null && mHospitalRankingListBeans.size() > 0) {
            mExpandablelistview.setVisibility(View.VISIBLE);
            hospitalRankingAdapter = new HospitalRankingAdapter(getActivity(), mHospitalRankingListBeans);
            mExpandablelistview.setAdapter(hospitalRankingAdapter);
            // Hides the default expand and collapse arrow.
            mExpandablelistview.setGroupIndicator(null);
            for (int i = 0; i < mHospitalRankingListBeans.size(); i++) {
                // Expands each group by index, so every one is open from the start.
                mExpandablelistview.expandGroup(i);
            }
            // 拦截分组点击，分组保持展开
            mExpandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the click, so a tapped group never collapses.
                    return true;
                }
            });
        }
    }
}

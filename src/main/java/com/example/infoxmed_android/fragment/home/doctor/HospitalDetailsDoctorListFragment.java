/*
 * Shows a short preview list of doctors for the hospital passed in the arguments, with a "more"
 * link to the full list. loadData sets up the list and adapter, then, only when a hospital is
 * present, posts its id with page 1 and size 5 straight through OkHttpUtils and parses the reply
 * with Gson. A non-empty reply fills the adapter, turns load-more off and shows the link when the
 * page came back full. The link opens HospitalByDoctorActivity with the hospital bean, name and
 * id, and tapping a doctor opens DoctorDetailsActivity.
 */
package com.example.infoxmed_android.fragment.home.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.DoctorDetailsActivity;
import com.example.infoxmed_android.activity.home.HospitalByDoctorActivity;
import com.example.infoxmed_android.adapter.home.DoctorAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.bean.home.HospitalDetailsBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;

import java.util.HashMap;

public class HospitalDetailsDoctorListFragment extends BasesFragment implements BaseViewHolder.OnItemClickListener<DoctorBean.DataBean> {

    private CustomRefreshRecyclerView mCustomRecyclerView;
    private DoctorAdapter mDoctorAdapter;
    /**
     * Read from the arguments in loadData and used again when the "more" link is tapped.
     */
    private HospitalDetailsBean.DataBean hospitalDetails;
    private HashMap<String, Object> map = new HashMap<>();
    private TextView mTvMore;

    /**
     * The bean travels through the arguments as a Serializable, so the fragment gets it back after
     * recreation.
     */
    public static HospitalDetailsDoctorListFragment newInstance(HospitalDetailsBean.DataBean data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        HospitalDetailsDoctorListFragment fragment = new HospitalDetailsDoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_hospital_details_doctorlist;
    }

    @Override
    public void initViews(View view) {
        mTvMore = view.findViewById(R.id.tv_more);
        mCustomRecyclerView = view.findViewById(R.id.customRefreshRecyclerView);
    }

    @Override
    public void loadData() {
        hospitalDetails = (HospitalDetailsBean.DataBean) getArguments().getSerializable("data");
        // The list and adapter are set up before the null check, so an empty adapter is attached
        // even when no hospital was passed.
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, getActivity().getColor(R.color.color_F5F7FB),
                PixelUtil.dip2px(getActivity(), 10f));
        mDoctorAdapter = new DoctorAdapter(getActivity(), R.layout.item_doctor, null);
        mDoctorAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(mDoctorAdapter);
        // Without a hospital, no request is sent and the "more" link gets no click listener.
        if (hospitalDetails != null) {
            map.clear();
            map.put("hospitalId", hospitalDetails.getId());
            map.put("pageNum", 1);
            // Paired with the size > 4 test below: the link shows only when a full page of 5 came
            // back, meaning there may be more. For example, 3 doctors hide it and 5 show it.
            map.put("pageSize", 5);
            // The full URL is BASEURL followed by this path.
            OkHttpUtils.build().postAsync(Urls.BASEURL + "doctor/getDoctorListByHospital", map).setCallback(new OkHttpUtils.OkHttpCallback() {
                        @Override
                        public void onResponse(String msg) {
                            // A null body is ignored, and an empty or null data list leaves the
                            // views unchanged.
                            if (msg != null) {
                                DoctorBean doctorBean = new Gson().fromJson(msg, DoctorBean.class);
                                if (doctorBean.getData() != null && doctorBean.getData().size() > 0) {
                                    mCustomRecyclerView.showRecyclerView();
                                    mDoctorAdapter.refreshAdapter(doctorBean.getData(), true);
                                    // Load-more is off because this list is a fixed preview; the
                                    // full list is reached through the "more" link.
                                    mCustomRecyclerView.setLoadMoreEnabled(false);
                                    mTvMore.setVisibility(doctorBean.getData().size() > 4 ? View.VISIBLE : View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    }
            );
            // The listener is attached right after the request is sent, whatever the response.
            // Whether it can be tapped depends on the visibility set in the response handler.
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", hospitalDetails);
                    bundle.putString("hospitalname", hospitalDetails.getHospital());
                    // The numeric hospital id is also passed as a string under "hospitalId",
                    // alongside the whole bean under "data".
                    bundle.putString("hospitalId", String.valueOf(hospitalDetails.getId()));
                    IntentUtils.getIntents().Intent(getActivity(), HospitalByDoctorActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean itemData, Object type) {
        // Same handling as the doctor search list: a tap rejected by check(500) is ignored.
        // Otherwise the doctor id is passed as a string and the click is logged.
        if (NoDoubleClick.check(500)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("doctorId",String.valueOf(itemData.getId()));
        IntentUtils.getIntents().Intent(getActivity(), DoctorDetailsActivity.class,bundle);
        DotUtile.addUserUA(getActivity(),"A$002$003",String.valueOf(itemData.getId()));
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, DoctorBean.DataBean itemData, Object type) {

    }
}

/*
 * Shows a paged list of meeting notices from college/meeting/getGlobalMeetingList, filtered by
 * country, department and year picked in three pop-ups. initLoad builds each list request from the
 * current filters and pageNum. Load-more raises pageNum, while a filter choice resets it to 1 and
 * sets isFirst so that the reply takes the first-page path in success. success also chains the
 * option lists: after a notice reply it asks for countries, and the country reply asks for
 * departments, each list prefixed with "全部" for no filter. error uses finalistType and departments
 * to tell a failed option request from a failed page. Tapping a notice opens PublicListActivity
 * with the item.
 */
package com.example.infoxmed_android.fragment.college;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.PublicListActivity;
import com.example.infoxmed_android.adapter.MeetingNoticeAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.AllDepartmentBean;
import com.example.infoxmed_android.bean.MeetingNoticeBean;
import com.example.infoxmed_android.bean.MettingAllCountrBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.popupwindow.PublicBouncedPopupwindow;
import com.example.infoxmed_android.weight.popupwindow.PublicLiftPopupwindow;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 通知公告fragment*
 */
public class MeetingNoticeFragment extends BasesFragment implements MyView, View.OnClickListener, BaseViewHolder.OnItemClickListener<MeetingNoticeBean.DataBean>, CustomRefreshRecyclerView.OnLoadMoreListener {
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private MeetingNoticeAdapter meetingNoticeAdapter;
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Filled from the country and department replies with "全部" put in front; both stay null until
     * those replies arrive.
     */
    private List<String> countries, departments;
    /**
     * Null until a choice is made. Choosing "全部" sets them to an empty string, and any other entry
     * sets them to its text.
     */
    private String country, department;   // 地域 科室
    /**
     * Filled in loadData: first "全部", then one entry per year, each ending in 年.
     */
    private List<String> listTime = new ArrayList<>();  //年份

    private boolean isFirst = true;
    /**
     * The country and department lists are requested after the first notice-list response, and
     * after a later one again when they failed.
     */
    private boolean finalistType = false;   //是否已请求地域和科室列表
    /**
     * "0" is what choosing "全部" sends. A chosen year is sent as its digits, for example "2024".
     */
    private String year = "0";

    // 地域 科室  年份
    private TextView tvLiveArea, tvLiveDepartment, tvTime;

    public MeetingNoticeFragment() {
        presenter = new MyPresenterImpl(this);
    }

    @Override
    public int getLayout() {
        return R.layout.meeting_motic_layout;
    }

    @Override
    public void initViews(View view) {
        LinearLayout linLiveArea = view.findViewById(R.id.lin_live_area);
        tvLiveArea = view.findViewById(R.id.tv_live_area);
        LinearLayout linLiveTime = view.findViewById(R.id.lin_live_time);
        tvLiveDepartment = view.findViewById(R.id.tv_live_department);
        LinearLayout linLiveDepartment = view.findViewById(R.id.lin_live_department);
        mCustomRecyclerView = view.findViewById(R.id.customRecyclerView);
        tvTime = view.findViewById(R.id.tv_time);
        mCustomRecyclerView.showRecyclerView();

        linLiveArea.setOnClickListener(this);
        linLiveTime.setOnClickListener(this);
        linLiveDepartment.setOnClickListener(this);


    }

    @Override
    public void loadData() {
        meetingNoticeAdapter = new MeetingNoticeAdapter(getActivity(), R.layout.item_meeting_notice, null);
        meetingNoticeAdapter.setOnItemClickListener(this);
        // Only a load-more listener is attached in this class; pageNum goes back to 1 only through
        // a filter choice.
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL, getActivity().getColor(R.color.color_F5F7FB), PixelUtil.dip2px(getActivity(), 10));
        mCustomRecyclerView.setAdapter(meetingNoticeAdapter);
        mCustomRecyclerView.setOnLoadMoreListener(this);
        // The first page is requested before listTime is filled; the year pop-up reads listTime
        // only when tapped.
        initLoad();
        listTime.add("全部");
        listTime.add("2023年");
        listTime.add("2024年");
        listTime.add("2025年");
        listTime.add("2026年");
        listTime.add("2027年");
        listTime.add("2028年");
        listTime.add("2029年");
        listTime.add("2030年");

    }


    @Override
    public void success(Object data) {
        if (data instanceof MeetingNoticeBean && ((MeetingNoticeBean) data).getData() != null) {
            MeetingNoticeBean meetingListBean = (MeetingNoticeBean) data;

            // A first page, at start or after a filter change, goes to the adapter with true.
            // Later pages end the load-more state and go with false.
            if (isFirst) {
                isFirst = false;
                mCustomRecyclerView.showRecyclerView();
                meetingNoticeAdapter.refreshAdapter(meetingListBean.getData(), true);
            } else {
                mCustomRecyclerView.finishLoadMore();
                meetingNoticeAdapter.refreshAdapter(meetingListBean.getData(), false);
            }


            // Requests are chained: notices, then countries, then departments, each sent from the
            // previous response. countries and departments stay null until those responses arrive.
            if (!finalistType) {
                map.clear();
                // The map is cleared first, so the country request posts an empty JSON object.
                presenter.getpost("college/meeting/getAllCountry", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map) + ""), MettingAllCountrBean.class);
                // Set right after sending, so later notice pages don't send the country request
                // again.
                finalistType = true;

            }
        } else if (data instanceof MettingAllCountrBean && ((MettingAllCountrBean) data).getData() != null) {
            countries = ((MettingAllCountrBean) data).getData();
            // A pop-up built before this list came is built anew at the next tap.
            publicAreaPopupwindow = null;
            countries.add(0, "全部");
            // Sends whatever map holds at this moment, which is still empty unless initLoad has
            // run since the country request.
            presenter.getpost("college/meeting/getAllDepartment", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map) + ""), AllDepartmentBean.class);
        } else if (data instanceof AllDepartmentBean && ((AllDepartmentBean) data).getData() != null) {
            departments = ((AllDepartmentBean) data).getData();
            departments.add(0, "全部");
            // Dropping the pop-up makes the next department tap build it from this list.
            publicdepartmentPopupwindow = null;
        } else {
            // A reply with an error code carries no data.
            error("加载失败");
        }
    }

    @Override
    public void error(String error) {
        // While the country or department list is on its way the failure is taken as theirs, and
        // they are asked for again after the next notice reply. Otherwise a failed next page is
        // asked for again by the next load-more.
        if (finalistType && departments == null) {
            finalistType = false;
        } else if (!isFirst && pageNum > 1) {
            pageNum--;
        }
        // The load-more state is ended on every failure, whichever request failed.
        mCustomRecyclerView.finishLoadMore();
        ToastUtils.show(error);
    }

    private PublicLiftPopupwindow publicAreaPopupwindow;

    //地区
    public void areaClick(View view) {
        if (publicAreaPopupwindow != null) {
            publicAreaPopupwindow.show();
        } else {
            // The popup gets the list countries points to at creation; later clicks only call show()
            // until a new list comes.
            publicAreaPopupwindow = new PublicLiftPopupwindow(getActivity(), view, getActivity(), countries, 57, 5);

        }
        // setListener runs on every tap, on both branches, so the callback is attached again each
        // time.
        publicAreaPopupwindow.setListener(new PublicLiftPopupwindow.onListener() {
            @Override
            public void OnListener(int position) {
                // "全部" restores the grey placeholder and clears the country; any other entry is
                // shown in blue and sent as the filter.
                if (countries.get(position).equals("全部")) {
                    tvLiveArea.setTextColor(Color.parseColor("#666666"));
                    tvLiveArea.setText("地域");
                    country = "";
                } else {
                    tvLiveArea.setTextColor(Color.parseColor("#4B639F"));
                    tvLiveArea.setText(countries.get(position));
                    country = countries.get(position);

                }
                // Back to page 1 with isFirst set, so the filtered reply takes the first-page
                // branch in success.
                pageNum = 1;
                isFirst = true;
                initLoad();

            }
        });
    }

    private PublicBouncedPopupwindow publicTimePopupwindow;

    // 时间
    public void timeClick(View view) {
        if (publicTimePopupwindow != null) {
            publicTimePopupwindow.show();
        } else {
            publicTimePopupwindow = new PublicBouncedPopupwindow(getActivity(), view, getActivity(), listTime, -97, 5);

        }
        publicTimePopupwindow.setListener(new PublicBouncedPopupwindow.onListener() {
            @Override
            public void OnListener(int position) {
                if (listTime.get(position).equals("全部")) {
                    tvTime.setTextColor(Color.parseColor("#666666"));
                    year = "0";
                    tvTime.setText("年份");
                } else {
                    tvTime.setTextColor(Color.parseColor("#4B639F"));
                    // Drops the last character, the 年: "2024年" becomes "2024".
                    year = listTime.get(position).substring(0, listTime.get(position).length() - 1);
                    tvTime.setText(listTime.get(position));
                }

                pageNum = 1;
                isFirst = true;
                initLoad();
            }
        });
    }

    private PublicBouncedPopupwindow publicdepartmentPopupwindow;

    //科室
    public void departmentClick(View view) {
        if (publicdepartmentPopupwindow != null) {
            publicdepartmentPopupwindow.show();
        } else {
            // Built from departments as it stands at the first tap; until a department reply
            // clears the field, later taps reuse this pop-up.
            publicdepartmentPopupwindow = new PublicBouncedPopupwindow(getActivity(), view, getActivity(), departments, -127, 5);

        }
        publicdepartmentPopupwindow.setListener(new PublicBouncedPopupwindow.onListener() {
            @Override
            public void OnListener(int position) {
                // Same rules as the area choice: "全部" empties department and restores the "科室"
                // placeholder.
                if (departments.get(position).equals("全部")) {
                    tvLiveDepartment.setTextColor(Color.parseColor("#666666"));
                    department = "";
                    tvLiveDepartment.setText("科室");
                } else {
                    tvLiveDepartment.setTextColor(Color.parseColor("#4B639F"));
                    department = departments.get(position);
                    tvLiveDepartment.setText(departments.get(position));
                }
                pageNum = 1;
                isFirst = true;
                initLoad();
            }
        });
    }

    /**
     * 点击事件*
     */
    @Override
    public void onClick(View view) {
        // Each of the three filter bars opens its own pop-up, chosen by view id.
        switch (view.getId()) {
            case R.id.lin_live_area:
                areaClick(view);
                break;
            case R.id.lin_live_time:
                timeClick(view);
                break;
            case R.id.lin_live_department:
                departmentClick(view);
                break;
        }

    }

    /**
     * 初始化加载*
     */
    private void initLoad() {
        // The map is rebuilt with all five keys, so each notice request carries the current
        // filters and page.
        map.clear();
        map.put("country", country);
        map.put("department", department);
        map.put("year", year);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost("college/meeting/getGlobalMeetingList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map) + ""), MeetingNoticeBean.class);

    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, MeetingNoticeBean.DataBean itemData, Object type) {
        Bundle bundle = new Bundle();
        // The whole item goes to PublicListActivity as a Serializable under "data".
        bundle.putSerializable("data",itemData);
        IntentUtils.getIntents().Intent(getActivity(), PublicListActivity.class,bundle);
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, MeetingNoticeBean.DataBean itemData, Object type) {

    }

    @Override
    public void onLoadMore() {
        // isFirst is false here unless a filter choice's first page is still on its way, so the
        // result takes the later-page branch.
        pageNum += 1;
        initLoad();

    }

}

/*
 * Shows one section of a doctor's profile, picked by the "type" argument that newInstance stores
 * together with the doctor's DataBean. For types 1 to 3, loadData hides the other sections and
 * fills text views from the bean, putting "暂无" in place of blank fields; type 5 shows only the
 * no-data layout. Type 4 shows a paged list of search results for the doctor's name and hospital.
 * loadData sends page 1 for it, and each load-more raises pageNum and posts a message whose
 * handler sends the next search. success() and error() then fill the list, turn off load-more or
 * step pageNum back. Tapping a paper records an event and opens the literature screen when the
 * user is logged in.
 */
package com.example.infoxmed_android.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.LiteratureActivity;
import com.example.infoxmed_android.adapter.DocumentAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.DoctorInfoBean;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.TextUtils;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class DoctorDetailsFragment extends BasesFragment implements CustomRefreshRecyclerView.OnLoadMoreListener, MyView, BaseViewHolder.OnItemClickListener<LiteratureBean.DataBean> {
    private TextView mIntro;
    private TextView mSocialJob;
    private TextView mPersonHonor;
    private TextView educationalExperience;
    private TextView workExperience;
    /**
     * Set in loadData from the arguments. getSearchList reads its name and hospital, so it must be
     * set before any search is sent.
     */
    private DoctorInfoBean.DataBean dataBean;
    private TextView mTvMotto;
    private TextView mWorkPhilosophy;
    private TextView mSocialActivity;
    private TextView mOutpatientMedicalRecords;
    private TextView mResearchDirection;
    private TextView mGoodAtExperimentalTechniques;
    private TextView mGoodAtExperimentalAnalysisMethods;
    private TextView mOverviewOfScientificResearchResults;
    private CustomRefreshRecyclerView mCustomRefreshRecyclerView;
    private RelativeLayout mNoData;
    private LinearLayout mSelfIntroduction;
    private LinearLayout mScientificResearch;
    private LinearLayout mLinDoctorProfile;
    private DocumentAdapter documentAdapter;
    private LinearLayout mPublishedPapers;
    private TextView mPublishedWorks;
    private TextView mTvTishi;
    /**
     * Cleared and refilled by every getSearchList call.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Built with this fragment as its view, so replies come back to success() and error() below.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * The page most recently asked for: onLoadMore raises it and error() lowers it.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Created without a looper argument, so it uses the looper of the thread that creates the
     * fragment. Only message 1 starts a search; other messages do nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getSearchList();
            }
        }
    };

    /**
     * Packs type and the doctor data under the keys "type" and "data", which loadData reads back.
     * Types 1 to 5 each choose one section.
     */
    public static DoctorDetailsFragment newInstance(int type, DoctorInfoBean.DataBean dataBean) {
        Bundle args = new Bundle();

        args.putInt("type", type);
        args.putSerializable("data", dataBean);

        DoctorDetailsFragment fragment = new DoctorDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        //个人简介
        mIntro = view.findViewById(R.id.intro);
        //社会职务
        mSocialJob = view.findViewById(R.id.socialJob);
        //个人荣誉
        mPersonHonor = view.findViewById(R.id.personHonor);
        //教育经历
        educationalExperience = view.findViewById(R.id.educationalExperience);
        //工作经历
        workExperience = view.findViewById(R.id.workExperience);
        //个人简介布局
        mLinDoctorProfile = view.findViewById(R.id.lin_doctor_profile);
        //个人自述
        mSelfIntroduction = view.findViewById(R.id.selfIntroduction);
        //座右铭
        mTvMotto = view.findViewById(R.id.motto);
        //工作理念
        mWorkPhilosophy = view.findViewById(R.id.workPhilosophy);
        //社会活动
        mSocialActivity = view.findViewById(R.id.socialActivity);
        //门诊病历记载
        mOutpatientMedicalRecords = view.findViewById(R.id.outpatientMedicalRecords);
        //科学研究成果通览
        mScientificResearch = view.findViewById(R.id.scientificResearch);
        //研究方向
        mResearchDirection = view.findViewById(R.id.researchDirection);
        //擅长实验分析方法
        mGoodAtExperimentalAnalysisMethods = view.findViewById(R.id.goodAtExperimentalAnalysisMethods);
        //擅长实验技术
        mGoodAtExperimentalTechniques = view.findViewById(R.id.goodAtExperimentalTechniques);
        //科学研究成果概述
        mOverviewOfScientificResearchResults = view.findViewById(R.id.overviewOfScientificResearchResults);
        //发表作品
        mPublishedWorks = view.findViewById(R.id.publishedWorks);
        //发表论文
        mPublishedPapers = view.findViewById(R.id.publishedPapers);
        // Hidden when the first page of papers comes back empty.
        mTvTishi = view.findViewById(R.id.tv_tishi);
        mCustomRefreshRecyclerView = view.findViewById(R.id.customRefreshRecyclerView);
        mNoData = view.findViewById(R.id.noData);//暂无数据布局;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_doctor_details_fragment;
    }

    @Override
    public void loadData() {
        // Relies on arguments set by newInstance; Bundle.getInt returns 0 for a missing "type",
        // which matches no case below.
        int type = getArguments().getInt("type");
        dataBean = (DoctorInfoBean.DataBean) getArguments().getSerializable("data");

        // With no bean, no section's visibility is changed and the layout stays as inflated.
        if (dataBean != null) {
            switch (type) {
                case 1://个人简介
                    mNoData.setVisibility(View.GONE);
                    mLinDoctorProfile.setVisibility(View.VISIBLE);
                    mSelfIntroduction.setVisibility(View.GONE);
                    mPublishedPapers.setVisibility(View.GONE);
                    mScientificResearch.setVisibility(View.GONE);

                    // Each field falls back to "暂无" when it is null, empty or only whitespace, as
                    // StringUtils.isNotBlank decides; for example, "  " becomes "暂无".
                    String personHonor = (StringUtils.isNotBlank(dataBean.getPersonHonor()) ? dataBean.getPersonHonor() : "暂无");
                    String intro = (StringUtils.isNotBlank(dataBean.getIntro()) ? dataBean.getIntro() : "暂无");
                    String eduProcess = (StringUtils.isNotBlank(dataBean.getEduProcess()) ? dataBean.getEduProcess() : "暂无");
                    String workProcess = (StringUtils.isNotBlank(dataBean.getWorkProcess()) ? dataBean.getWorkProcess() : "暂无");
                    String socialActivity = (StringUtils.isNotBlank(dataBean.getSocialActivity()) ? dataBean.getSocialActivity() : "暂无");
                    String socialJob = (StringUtils.isNotBlank(dataBean.getSocialJob()) ? dataBean.getSocialJob() : "暂无");
                    // Intro and social activity are set as plain text. The other four fields go
                    // through TextUtils.setIconText unless they hold the placeholder.
                    mIntro.setText(intro);
                    mSocialActivity.setText(socialActivity);

                    // A field that equals the placeholder goes straight to setText. A field whose
                    // real text is "暂无" takes the same path and shows the same result.
                    if ("暂无".equals(socialJob)) {
                        mSocialJob.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), socialJob, mSocialJob);
                    }
                    if ("暂无".equals(personHonor)) {
                        mPersonHonor.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), personHonor, mPersonHonor);
                    }
                    if ("暂无".equals(eduProcess)) {
                        educationalExperience.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), eduProcess, educationalExperience);
                    }
                    if ("暂无".equals(workProcess)) {
                        workExperience.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), workProcess, workExperience);
                    }

                    break;
                case 2://个人自述
                    mLinDoctorProfile.setVisibility(View.GONE);
                    mScientificResearch.setVisibility(View.GONE);
                    mPublishedPapers.setVisibility(View.GONE);
                    mNoData.setVisibility(View.GONE);

                    mSelfIntroduction.setVisibility(View.VISIBLE);

                    // Same fallback rule as type 1; all three fields here go through setIconText
                    // when not blank.
                    String motto = (StringUtils.isNotBlank(dataBean.getMotto()) ? dataBean.getMotto() : "暂无");
                    String workValue = (StringUtils.isNotBlank(dataBean.getWorkValue()) ? dataBean.getWorkValue() : "暂无");
                    String clinicalRecord = (StringUtils.isNotBlank(dataBean.getClinicalRecord()) ? dataBean.getClinicalRecord() : "暂无");
                    if ("暂无".equals(motto)) {
                        mTvMotto.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), motto, mTvMotto);
                    }
                    if ("暂无".equals(workValue)) {
                        mWorkPhilosophy.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), workValue, mWorkPhilosophy);
                    }
                    if ("暂无".equals(clinicalRecord)) {
                        mOutpatientMedicalRecords.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), clinicalRecord, mOutpatientMedicalRecords);
                    }
                    break;
                case 3://科学研究成果通览
                    mScientificResearch.setVisibility(View.VISIBLE);
                    mLinDoctorProfile.setVisibility(View.GONE);
                    mSelfIntroduction.setVisibility(View.GONE);
                    mPublishedPapers.setVisibility(View.GONE);
                    mNoData.setVisibility(View.GONE);

                    String researchDirection = (StringUtils.isNotBlank(dataBean.getReseachDirect()) ? dataBean.getReseachDirect() : "暂无");
                    String achievements = (StringUtils.isNotBlank(dataBean.getAchievements()) ? dataBean.getAchievements() : "暂无");
                    String expAnalysis = (StringUtils.isNotBlank(dataBean.getExpAnalysis()) ? dataBean.getExpAnalysis() : "暂无");
                    String expTechnology = (StringUtils.isNotBlank(dataBean.getExpTechnology()) ? dataBean.getExpTechnology() : "暂无");
                    String publishedWorks = (StringUtils.isNotBlank(dataBean.getPublishedWorks()) ? dataBean.getPublishedWorks() : "暂无");

                    // Research direction and achievements are shown as plain text; the other three
                    // fields use setIconText unless blank.
                    mResearchDirection.setText(researchDirection);
                    mOverviewOfScientificResearchResults.setText(achievements);
                    if ("暂无".equals(expAnalysis)) {
                        mGoodAtExperimentalAnalysisMethods.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), expAnalysis, mGoodAtExperimentalAnalysisMethods);
                    }
                    if ("暂无".equals(expTechnology)) {
                        mGoodAtExperimentalTechniques.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), expTechnology, mGoodAtExperimentalTechniques);
                    }
                    if ("暂无".equals(publishedWorks)) {
                        mPublishedWorks.setText("暂无");
                    } else {
                        TextUtils.setIconText(getActivity(), publishedWorks, mPublishedWorks);
                    }
                    break;
                case 4://发表论文
                    mScientificResearch.setVisibility(View.GONE);
                    mLinDoctorProfile.setVisibility(View.GONE);
                    mSelfIntroduction.setVisibility(View.GONE);
                    mNoData.setVisibility(View.GONE);
                    mPublishedPapers.setVisibility(View.VISIBLE);

                    // Load-more and the item decoration (10 dp converted to pixels, colour
                    // color_F5F7FB) are set only for this type, so onLoadMore never fires for the
                    // other sections.
                    mCustomRefreshRecyclerView.setOnLoadMoreListener(this);
                    mCustomRefreshRecyclerView.setItemDecoration(RecyclerView.VERTICAL, getActivity().getColor(R.color.color_F5F7FB), PixelUtil.dip2px(getActivity(), 10));
                    // The adapter starts with no list; the first successful reply fills it.
                    documentAdapter = new DocumentAdapter(getActivity(), R.layout.item_homeliterature, null);
                    documentAdapter.setOnItemClickListener(this);
                    mCustomRefreshRecyclerView.setAdapter(documentAdapter);
                    // Sends page pageNum, which is 1 on the first load.
                    getSearchList();
                    break;
                case 5://暂无数据
                    mScientificResearch.setVisibility(View.GONE);
                    mLinDoctorProfile.setVisibility(View.GONE);
                    mSelfIntroduction.setVisibility(View.GONE);
                    mPublishedPapers.setVisibility(View.GONE);
                    // Type 5 hides every content section and shows only the no-data layout.
                    mNoData.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    @Override
    public void onLoadMore() {
        // pageNum is never reset in this fragment. Each load-more moves to the next page before the
        // search is sent, and error() steps back when that page fails.
        pageNum++;
        // The search is sent from mHandler's handleMessage, not directly from here.
        mHandler.sendEmptyMessage(1);
    }

    private void getSearchList() {
        // Cleared so the request body holds exactly these three keys.
        map.clear();
        // Keywords are the name and hospital joined by one space; for example, name "A" and
        // hospital "B" give "A B".
        map.put("keywords", (dataBean.getName()) + " " + dataBean.getHospital());
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // The map is serialized to JSON with Gson and posted to "home/search"; the reply is parsed
        // as LiteratureBean.
        presenter.getpost("home/search", RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(map)), LiteratureBean.class);
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, LiteratureBean.DataBean itemData, Object type) {
        // Marks the item as clicked and redraws only its row.
        itemData.setClick(true);
        documentAdapter.refreshAdapter(position);
        // The event of type "1" is recorded before the login check, so it is sent for logged-out
        // users too.
        DotUtile.requestRetrofit("1", itemData.getId(), SpzUtils.getStringsUserId());//添加打点
        if (isLogin()) {//判断是否登录   true:已登录;false:未登录
            // Only the literature id is passed on, as a String.
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(itemData.getId()));
            IntentUtils.getIntents().Intent(getActivity(), LiteratureActivity.class, bundle);
        }
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, LiteratureBean.DataBean itemData, Object type) {

    }

    @Override
    public void success(Object object) {
        if (object instanceof LiteratureBean) {
            LiteratureBean bean = (LiteratureBean) object;
            // Ends the load-more indicator for every literature reply, whether it is the first
            // page or a later one.
            mCustomRefreshRecyclerView.finishLoadMore();
            if (bean != null) {
                List<LiteratureBean.DataBean> itemList = bean.getData();
                // On page 1 the list is replaced (refreshAdapter with true). If that page is
                // empty, the empty view is shown and load-more is turned off, so page 2 is never
                // asked for.
                if (pageNum == 1) {
                    mCustomRefreshRecyclerView.setRefreshing(false);//取消刷新
                    if (itemList != null && itemList.size() > 0) {
                        mCustomRefreshRecyclerView.showRecyclerView();
                        documentAdapter.refreshAdapter(bean.getData(), true);//刷新
                    } else {
                        mTvTishi.setVisibility(View.GONE);
                        mCustomRefreshRecyclerView.showEmptyView();//加载失败(空)
                        mCustomRefreshRecyclerView.setLoadMoreEnabled(false);
                    }
                } else {
                    // Later pages are appended with refreshAdapter(..., false). Example: if page 3
                    // returns 0 items, "暂无更多" is shown, load-more is turned off and page 4 is
                    // never sent; pageNum stays 3.
                    if (itemList != null && itemList.size() > 0) {
                        documentAdapter.refreshAdapter(bean.getData(), false);
                    } else {
                        ToastUtils.show("暂无更多");
                        mCustomRefreshRecyclerView.setLoadMoreEnabled(false);
                    }

                }
            }
        }
    }

    @Override
    public void error(String error) {
        // A failed later page is asked for again by the next load-more; a failed first page shows
        // the empty view.
        mCustomRefreshRecyclerView.finishLoadMore();
        if (pageNum > 1) {
            // Example: page 2 fails, so pageNum becomes 1 and the next load-more raises it to 2
            // and sends page 2 again.
            pageNum--;
        } else {
            mCustomRefreshRecyclerView.showEmptyView();
        }
        // The error text is shown as a toast in every case.
        ToastUtils.show(error);
    }
}

/*
 * Shows one journal's details. initView reads the journal id and an optional view type from the
 * launching Intent, and initData posts the id to fetch the journal's full info. success() then
 * fills the header, builds the year, introduction and subscribe views, and, depending on
 * mLookTypeId, either opens the year tab or loads one paged literature list from one of four
 * endpoints. Tab taps swap which content is shown through setTabSelection. Scrolling to the end
 * posts a handler message that fetches the next page. The title bar's search icon opens a dialog
 * that starts JournalSearchActivity, and a successful return reopens the dialog.
 */
package com.example.infoxmed_android.activity.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.DocumentAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.JournalFullInfoBean;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.bean.PeriodicalBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.GlideUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.dialog.JournalSearchDialog;
import com.example.infoxmed_android.weight.home.JournalRelatedIntroductionView;
import com.example.infoxmed_android.weight.home.SubscribePeriodicalsView;
import com.example.infoxmed_android.weight.home.YearJournalView;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class JournalDetailsActivity extends BaseActivity implements MyView, View.OnClickListener, BaseViewHolder.OnItemClickListener<LiteratureBean.DataBean> {

    /**
     * Value of the "lookTypeId" extra that opens the "latest published" list, the only one of the
     * view types 0–4 given a named constant.
     */
    public static final int LOOK_LATEST = 4;
    /**
     * Request body for the full-info call. It only ever holds "journalId"; getListData builds its
     * own local map.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private ImageView ivId;
    private TextView tvTitle, tvField, tvIssn, tvEIssn, tvNum, tvIf, tvSubtitle;
    private RelativeLayout mYearJournal, mSubscribed;
    private TextView tvYearIssue, tvRelatedIntroduction;
    private TextView mFeatures;
    private String mJournalId;
    //PeriodicalsBean bean组
    private JournalFullInfoBean.DataBean journalInfo;
    //控件组
    private YearJournalView yearJournalView;
    private JournalRelatedIntroductionView journalRelatedIntroductionView;
    private SubscribePeriodicalsView subscribePeriodicalsView;
    /**
     * Endpoint of the current literature list. It stays empty for view type 0, which makes the
     * load-more handler a no-op.
     */
    private String mApiUrl = "";
    /**
     * 0 means the year tab; 1 to 3 mean the read, downloaded and collected lists; LOOK_LATEST (4)
     * means the latest list.
     */
    private int mLookTypeId = 0;
    /**
     * Wrapper built from journalInfo in success(). The year view gets it, and the search screen
     * receives it as "data".
     */
    private PeriodicalBean.DataBean periodicalInfo;
    private String mSearchContext;
    private JournalSearchDialog journalSearchDialog;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private DocumentAdapter documentAdapter;
    /**
     * pageNum is 1-based. It is raised before each load-more request and stepped back when that
     * request fails.
     */
    private int pageNum = 1, pageSize = 10;
    private boolean isFirst = true;//默认是第一次进来

    /**
     * Start day from the "startTime" extra, sent as "startDay" only for view types 1 to 3.
     */
    private String startTime;

    @Override
    public void initView() {
        // Title bar with a back icon that finishes the activity and a right icon that opens the
        // journal search dialog.
        new TitleBuilder(this).setTitleText("期刊").setLeftIco(R.drawable.icon_back).setRightIco(R.drawable.icon_clinicalcase).setRightIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once, on the first tap after the journal info has loaded, with
                // its name. Until then a tap does nothing. Later taps reuse it with the same listener.
                if (journalInfo == null) return;
                if (journalSearchDialog == null) {
                    String fullName = journalInfo.getFullName();
                    journalSearchDialog = new JournalSearchDialog(JournalDetailsActivity.this, JournalDetailsActivity.this, fullName);
                    journalSearchDialog.setListener(new JournalSearchDialog.onListener() {
                        @Override
                        public void onListenerReset() {

                        }

                        @Override
                        public void onListener(String type, String keyWord) {
                            mSearchContext = keyWord;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", periodicalInfo);
                            bundle.putString("mSearchContext", mSearchContext);
                            bundle.putString("mSearchExhibit", type);
                            // Request code 1 is what onActivityResult checks to reopen this dialog
                            // when the search screen returns OK.
                            startActivityForResult(JournalSearchActivity.class, bundle, 1);
                        }
                    });
                }
                journalSearchDialog.show();
            }
        }).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no "id" extra this is null, and the full-info request is sent with a null
        // journalId.
        mJournalId = getIntent().getStringExtra("id");
        //获取条件不为空 重新赋值
        if (getIntent().getStringExtra("lookTypeId") != null && !getIntent().getStringExtra("lookTypeId").isEmpty()) {
            // The extra is a string such as "4" for LOOK_LATEST. A non-numeric value makes
            // parseInt throw. startTime is read only when a view type was given.
            mLookTypeId = Integer.parseInt(getIntent().getStringExtra("lookTypeId"));
            startTime = getIntent().getStringExtra("startTime");
        }
        // Records a journal-visit event against this journal id.
        DotUtile.addUserUA(this, "[APP]期刊访问", mJournalId);

        ivId = findViewById(R.id.iv_id);
        tvTitle = findViewById(R.id.tv_title);
        tvField = findViewById(R.id.tv_field);
        tvIssn = findViewById(R.id.tv_issn);
        tvEIssn = findViewById(R.id.tv_eissn);
        tvNum = findViewById(R.id.tv_num);
        tvIf = findViewById(R.id.tv_if);
        tvSubtitle = findViewById(R.id.tv_subtitle);


        mYearJournal = findViewById(R.id.year_journal);
        tvYearIssue = findViewById(R.id.tv_year_issue);
        tvRelatedIntroduction = findViewById(R.id.tv_related_introduction);
        mFeatures = findViewById(R.id.tv_features);
        mSubscribed = findViewById(R.id.rl_subscribed);
        mCustomRecyclerView = findViewById(R.id.customRecyclerView);

        tvRelatedIntroduction.setOnClickListener(this);
        tvYearIssue.setOnClickListener(this);
        mFeatures.setOnClickListener(this);

        //文献数据adapter
        documentAdapter = new DocumentAdapter(this, R.layout.item_homeliterature, null);
        documentAdapter.setOnItemClickListener(this);

    }

    @Override
    public void initData() {
        // Pull-to-refresh is turned off, so the list only grows through load-more.
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setAdapter(documentAdapter);
        mCustomRecyclerView.setItemDecoration(1, getColor(R.color.color_F5F7FB), PixelUtil.dip2px(this, 10));

        map.put("journalId", mJournalId);
        // Posts {"journalId": id} as JSON. The parsed JournalFullInfoBean comes back in success(),
        // which drives the rest of the screen.
        presenter.getpost("home/getJournalFullInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), JournalFullInfoBean.class);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only signals the handler; the page step and request happen in
                // handleMessage.
                mHandler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * Handles every message the same way, whatever its what, by fetching the next page. When
     * mApiUrl is empty (view type 0, or info not yet loaded) it does nothing and pageNum stays
     * put.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mApiUrl != null && !mApiUrl.isEmpty()) {
                pageNum = pageNum + 1;
                getListData(mApiUrl);
            }
        }
    };

    @Override
    public int intiLayout() {
        return R.layout.activity_journal_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_related_introduction:
                // The introduction and year views exist only once the journal info has loaded.
                if (journalRelatedIntroductionView == null) break;
                DotUtile.addUserUA(this, "[APP]期刊介绍", mJournalId);
                setTabSelection(v.getId(), tvRelatedIntroduction, journalRelatedIntroductionView);
                break;
            case R.id.tv_year_issue:
                if (yearJournalView == null) break;
                setTabSelection(v.getId(), tvYearIssue, yearJournalView);
                break;
            case R.id.tv_features:
                // The features tab needs no content view, because it shows the list rather than
                // the shared container.
                setTabSelection(v.getId(), mFeatures, null);
                break;

        }
    }

    @Override
    public void success(Object data) {

        // Only the full-info reply is handled here; any other response type is ignored. A reply
        // whose data is null leaves the screen unfilled and the tabs inert.
        if (data instanceof JournalFullInfoBean) {

            journalInfo = ((JournalFullInfoBean) data).getData();
            if (journalInfo == null) {
                return;
            }
            //给year控件传递参数
            //创建包装bean
            periodicalInfo = new PeriodicalBean.DataBean();
            // Nine fields are copied over so that the year view and the search screen get the
            // journal in the PeriodicalBean shape.
            periodicalInfo.setCover(journalInfo.getCover());
            periodicalInfo.setFullName(journalInfo.getFullName());
            periodicalInfo.setShortName(journalInfo.getShortName());
            periodicalInfo.setImportFactor(journalInfo.getImportFactor());
            periodicalInfo.setTags(journalInfo.getTags());
            periodicalInfo.setIssn(journalInfo.getIssn());
            periodicalInfo.setEissn(journalInfo.getEissn());
            periodicalInfo.setYearsCount(journalInfo.getYearsCount());
            periodicalInfo.setId(journalInfo.getId());

            initMagazineInformation();
            // These views depend on the loaded info, which is why onClick skips the introduction
            // and year tabs while these are null.
            yearJournalView = new YearJournalView(this, mJournalId, periodicalInfo);
            journalRelatedIntroductionView = new JournalRelatedIntroductionView(this, journalInfo);
            subscribePeriodicalsView = new SubscribePeriodicalsView(this, mJournalId);
            // The subscribe view has its own container, separate from the one the tabs swap.
            mSubscribed.addView(subscribePeriodicalsView);

            // Values outside 0 to LOOK_LATEST select no tab and load no list; only the header is
            // filled.
            switch (mLookTypeId) {
                case 0:
                    // Type 0 hides the features tab and the list. With mApiUrl left empty,
                    // load-more never fires a request.
                    mFeatures.setVisibility(View.GONE);
                    mCustomRecyclerView.setVisibility(View.GONE);
                    setTabSelection(R.id.tv_year_issue, tvYearIssue, yearJournalView);
                    break;
                case 1:
                    mFeatures.setText("我读过的");
                    setTabSelection(R.id.tv_features, mFeatures, null);
                    // Setting mApiUrl before the first getListData call also arms the load-more
                    // handler for this endpoint.
                    mApiUrl = "home/getViewDocumentListByJournal";
                    getListData(mApiUrl);
                    break;
                case 2:
                    mFeatures.setText("我下载的");
                    setTabSelection(R.id.tv_features, mFeatures, null);
                    mApiUrl = "home/getDownloadDocumentListByJournal";
                    getListData(mApiUrl);
                    break;
                case 3:
                    mFeatures.setText("我收藏的");
                    setTabSelection(R.id.tv_features, mFeatures, null);
                    mApiUrl = "home/getCollectDocumentListByJournal";
                    getListData(mApiUrl);
                    break;
                case LOOK_LATEST:
                    mFeatures.setText("最新发表");
                    setTabSelection(R.id.tv_features, mFeatures, null);
                    mApiUrl = "home/getDocumentListByJournal";
                    getListData(mApiUrl);
                    // The latest list records an extra event named by the ua_latest_release
                    // string.
                    DotUtile.addUserUA(this, getResources().getString(R.string.ua_latest_release));
                    break;
            }

        }
    }

    /**
     * Resets all three tab labels to normal grey, then bolds and colours the chosen one. The
     * introduction and year tabs replace whatever the mYearJournal container held with the given
     * view and hide the list. The features tab ignores the view argument, shows the list and hides
     * the container.
     */
    private void setTabSelection(int id, TextView textView, View object) {
        int colors = getColor(R.color.color_666666);
        int check = getColor(R.color.color_4B639F);
        tvRelatedIntroduction.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvYearIssue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mFeatures.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvRelatedIntroduction.setTextColor(colors);
        tvYearIssue.setTextColor(colors);
        mFeatures.setTextColor(colors);
        switch (id) {
            case R.id.tv_related_introduction:
                tvRelatedIntroduction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvRelatedIntroduction.setTextColor(check);
                mYearJournal.removeAllViews();
                mYearJournal.addView(object);
                mCustomRecyclerView.setVisibility(View.GONE);
                mYearJournal.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_year_issue:
                tvYearIssue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvYearIssue.setTextColor(check);
                mYearJournal.removeAllViews();
                mYearJournal.addView(object);
                mCustomRecyclerView.setVisibility(View.GONE);
                mYearJournal.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_features:
                mFeatures.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mFeatures.setTextColor(check);
                mCustomRecyclerView.setVisibility(View.VISIBLE);
                mFeatures.setVisibility(View.VISIBLE);
                mYearJournal.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Failures of the full-info request are not reported; the screen keeps its layout defaults.
     */
    @Override
    public void error(String error) {
    }

    /**
     * 获取 相关条件下的期刊文献列表
     *
     * @param url 接口路径
     */
    private void getListData(String url) {

        // Needs journalInfo, so it runs only after a successful full-info reply. The body always
        // carries journalId, pageNum and pageSize.
        HashMap<String, Object> map = new HashMap<>();
        map.put("journalId", journalInfo.getId());
        if (url.equals("home/getDocumentListByJournal")) {
            // Only the latest endpoint gets a "date" taken from the "time" extra.
            map.put("date", getIntent().getStringExtra("time"));
        }
        // startDay goes only with the read, downloaded and collected lists; LOOK_LATEST filters by
        // date instead.
        if (mLookTypeId == 1 || mLookTypeId == 2 || mLookTypeId == 3) {
            map.put("startDay", startTime);
        }

        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OkHttpUtils.build().postAsync(Urls.BASEURL + url, map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    // A null result skips this whole block, so a raised pageNum is not stepped
                    // back on that path.
                    LiteratureBean literatureBean = new Gson().fromJson(result, LiteratureBean.class);
                    //如果是第一次进来并且有数据需要展示
                    if (isFirst && literatureBean.getData() != null) {
                        // Only the first reply with non-null data takes this branch. If the first
                        // reply has no data, isFirst stays true and the next reply with data is
                        // treated as the first.
                        isFirst = !isFirst;
                        documentAdapter.refreshAdapter(literatureBean.getData(), true);
                        mCustomRecyclerView.showRecyclerView();
                        //如果加载的数据项目小于了当前的  则需要取消加载下一页
                        if (literatureBean.getData().size() < pageSize) {
                            // With pageSize 10, a first page of 7 items disables load-more,
                            // because no second page can follow.
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                    } else {//如果不是第一次进来或者没有数据
                        // A failed reply (no data) adds nothing and steps a raised page number
                        // back, so that page is asked again; only a non-null short page ends paging.
                        mCustomRecyclerView.finishLoadMore();
                        if (literatureBean.getData() != null) {
                            documentAdapter.refreshAdapter(literatureBean.getData(), false);
                        } else if (pageNum > 1) {
                            pageNum--;
                        }
                        if (literatureBean.getData() != null && literatureBean.getData().size() < pageSize) {
                            mCustomRecyclerView.setLoadMoreEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The spinner ends and a raised page number steps back, so the next load-more asks
                // for the same page again.
                mCustomRecyclerView.finishLoadMore();
                if (pageNum > 1) {
                    pageNum--;
                }
                showToast("请求错误");
            }
        });
    }

    /**
     * Fills the header from journalInfo: the cover, full and short names, impact factor, field
     * tags, ISSN/eISSN and the total document count.
     */
    private void initMagazineInformation() {
        GlideUtils.loadRoundCircleImagethere(this, journalInfo.getCover(), ivId);
        tvTitle.setText(journalInfo.getFullName());
        tvSubtitle.setText(journalInfo.getShortName());
        // The impact factor is rounded to one decimal, e.g. 3.456 is shown as "IF：3.5". A value
        // Float.valueOf cannot parse throws.
        String importFactors = String.format("%.1f", Float.valueOf(journalInfo.getImportFactor()));
        tvIf.setText("IF：" + importFactors);
        if (journalInfo.getTags() != null && journalInfo.getTags().length() > 0) {
            // With no tags, the field label keeps the layout's text.
            tvField.setText("领域:" + journalInfo.getTags());
        }

        // Both empty hides both lines, both present shows both, and exactly one present shows that
        // one and hides the other.
        if (journalInfo.getIssn().isEmpty() && journalInfo.getEissn().isEmpty()) {
            tvEIssn.setVisibility(View.GONE);
            tvIssn.setVisibility(View.GONE);
        } else if (!journalInfo.getIssn().isEmpty() && !journalInfo.getEissn().isEmpty()) {
            if (!journalInfo.getIssn().isEmpty() && !journalInfo.getEissn().isEmpty()) {
                tvIssn.setVisibility(View.VISIBLE);
                tvEIssn.setVisibility(View.VISIBLE);
                tvIssn.setText("ISSN：" + journalInfo.getIssn());
                tvEIssn.setText("eISSN：" + journalInfo.getEissn());
            }
        } else {

            // Here exactly one of the two is non-empty, so an empty ISSN means only the eISSN is
            // shown.
            if (journalInfo.getIssn().isEmpty()) {
                tvEIssn.setText("eISSN：" + journalInfo.getEissn());
                tvIssn.setVisibility(View.GONE);
            } else {
                tvIssn.setText("ISSN：" + journalInfo.getIssn());
                tvEIssn.setVisibility(View.GONE);
            }

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (journalInfo.getYearsCount() != null) {
                // yearsCount holds space-separated "year:count" pairs and the counts are summed,
                // e.g. "2021:30 2022:45" shows 75. An entry without ":" or with a non-numeric
                // count throws; an empty value sums to 0. Arrays.stream needs API 24 (N), so older
                // devices keep the layout's text.
                tvNum.setText("文献数量：" + Arrays.stream(journalInfo.getYearsCount().split(" ")).filter(a -> !a.isEmpty()).mapToInt(a -> Integer.valueOf(a.split(":")[1])).sum());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog exists by now because it was created before the search screen was started.
        if (resultCode == RESULT_OK) {
            // Other request codes and cancelled results leave the dialog closed.
            if (requestCode == 1) {
                //如果活动界面返回到了当前的父界面，则需要打开dialog
                journalSearchDialog.show();
            }
        }

    }

    /**
     * Opens the tapped article after marking it clicked and logging the tap.
     */
    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, int position, LiteratureBean.DataBean itemData, Object viewTag) {

        // When NoDoubleClick.check(500) reports true, the tap is dropped, so the article is not
        // opened twice.
        if (NoDoubleClick.check(500)) return;
        itemData.setClick(true);
        // Only the tapped row is redrawn, so its clicked state shows when the user comes back.
        documentAdapter.refreshAdapter(position);
        // Logs the article view with type "1", the article id and the stored user id.
        DotUtile.requestRetrofit("1", itemData.getId(), SpzUtils.getStringsUserId());
        //Intent 携带的数据为 网络获取的id
        Bundle bundle = new Bundle();
        // The id is passed as a string in the "id" extra that LiteratureActivity receives.
        bundle.putString("id", String.valueOf(itemData.getId()));
        IntentUtils.getIntents().Intent(this, LiteratureActivity.class, bundle);


    }

    @Override
    public void onItemLongClick(BaseViewHolder baseViewHolder, int position, LiteratureBean.DataBean itemData, Object viewTag) {

    }

    /**
     * Detaches the views added in success() from their containers, drops the container references
     * and unregisters this activity from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //部分控件需要重新销毁
        if (yearJournalView != null) {
            // The year and introduction views share mYearJournal, so either one being set clears
            // the same container.
            mYearJournal.removeAllViews();
        }
        if (journalRelatedIntroductionView != null) {
            mYearJournal.removeAllViews();
        }
        if (subscribePeriodicalsView != null) {
            mSubscribed.removeAllViews();
        }

        mYearJournal = null;
        mSubscribed = null;

        // The unregister call is made unconditionally, even though this activity never registers
        // itself with EventBus.
        EventBus.getDefault().unregister(this);

    }
}

/*
 * Shows one literature record on screen, looked up by the "id" extra. initView binds the views,
 * and initData asks the presenter for the document. success() is the single callback for every
 * presenter reply and branches on the reply type. The document reply fills the title, introduction
 * and related views, picks the abstract text, chooses between the original-text button and the
 * request button, and then asks for figures. Taps on the tabs and buttons start the other requests
 * (PDF link, citation formats, original-text request). Those handlers read the document, citations
 * and request state kept in fields.
 */
package com.example.infoxmed_android.activity.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.ChartAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.bean.CitationFormatBean;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.bean.EducationBean;
import com.example.infoxmed_android.bean.OriginalRequestBean;
import com.example.infoxmed_android.bean.PdfFileLinkBean;
import com.example.infoxmed_android.bean.home.TranslateByDocumentIdBean;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SpInfoUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.dialog.AiTranslationDialog;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.example.infoxmed_android.weight.home.LiteratureIntroductionView;
import com.example.infoxmed_android.weight.home.LiteratureRelatedView;
import com.example.infoxmed_android.weight.home.LiteratureTitleBarView;
import com.example.infoxmed_android.weight.searchhistory.flowlayout.FlowLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LiteratureActivity extends BaseActivity implements View.OnClickListener, MyView, View.OnLongClickListener, LiteratureTitleBarView.onListener {
    private LinearLayout mTitleBarView;
    /**
     * One shared map builds the JSON body for each presenter request, and every caller clears it
     * first, so no keys carry over from the previous request.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private HashMap<String, Object> titleCh = new HashMap<>();
    /**
     * Created with this activity as its MyView, so replies come back through success() or error().
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private LiteratureTitleBarView mLiteratureTitleBarView;
    private LiteratureIntroductionView mLiteratureIntroductionView;
    private LiteratureRelatedView mLiteratureRelatedView;
    private LinearLayout mIntroductionView;
    private LinearLayout mRelatedView;
    /**
     * The document id from the launching intent; sent to both getDocumentById and
     * getPdfFileLinkView.
     */
    private String docId;
    private String docTitleZh;
    private String docAbstractZh;
    private LinearLayout mLinChAbstract;
    private LinearLayout mOpenAbstract;
    private LinearLayout mCloseAbstract;
    private TextView mTvEhAbstract, mChAbstract, mNoAbstract;
    private ImageView mTvAiInterpret;
    private RecyclerView mChartRecycle;
    private RadioGroup mRadioReference;
    private RelativeLayout mRlOriginal;
    private TextView mTvOriginalRequest, mTvAiTranslation;
    /**
     * True until an original-text request is sent or found in saved history; while false, taps on
     * the request button are ignored.
     */
    private boolean isOriginalRequest = true;
    private List<ChartBean.DataBean> chartBeanData;
    private LinearLayout mLinChart;
    private TextView tvReference;
    private LinearLayout linAbstract, mLinEnAbstract;//简介，摘要
    private LinearLayout linQuote;//引用
    private TextView tvTabAbstract, tvAma, tvType, tvKeyword;
    private TextView tvKeywordNo;
    private RelativeLayout rlKeyword;
    private FlowLayout mFlowlayout;
    private HorizontalScrollView horizontal;
    private FlowLayout mFlowlayoutType;
    private TextView mTvTypeNo;
    private RelativeLayout mRlType;

    @Override
    public int intiLayout() {
        return R.layout.activity_literature;
    }

    @Override
    public void initView() {
        docId = getIntent().getStringExtra("id");
        mTitleBarView = findViewById(R.id.titleBarView);
        mIntroductionView = findViewById(R.id.introductionView);
        mRelatedView = findViewById(R.id.relatedView);
        mLinChAbstract = findViewById(R.id.lin_ch_abstract);
        mOpenAbstract = findViewById(R.id.lin_open);
        mCloseAbstract = findViewById(R.id.lin_close);
        mTvEhAbstract = findViewById(R.id.tv_eh_abstract);
        mChAbstract = findViewById(R.id.tv_ch_abstract);
        mNoAbstract = findViewById(R.id.tv_no_abstract);
        mTvAiInterpret = findViewById(R.id.tv_ai_interpret);
        mChartRecycle = findViewById(R.id.chartRecycle);
        mRadioReference = findViewById(R.id.radio_reference);
        mRlOriginal = findViewById(R.id.rl_original);
        mTvOriginalRequest = findViewById(R.id.tv_original_request);
        mTvAiTranslation = findViewById(R.id.tv_ai_translation);
        mLinChart = findViewById(R.id.lin_chart);
        mChartRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tvReference = findViewById(R.id.tv_reference);
        linAbstract = findViewById(R.id.lin_abstract);
        mLinEnAbstract = findViewById(R.id.lin_en_abstract);
        linQuote = findViewById(R.id.lin_quote);
        tvTabAbstract = findViewById(R.id.tv_tab_abstract);
        tvAma = findViewById(R.id.tv_ama);
        tvType = findViewById(R.id.tv_type);
        tvKeyword = findViewById(R.id.tv_keyword);
        rlKeyword = findViewById(R.id.rl_keyword);
        tvKeywordNo = findViewById(R.id.tv_keyword_no);
        mFlowlayout = findViewById(R.id.flowlayout);
        horizontal = findViewById(R.id.horizontal);
        mRlType = findViewById(R.id.rl_type);
        mTvTypeNo = findViewById(R.id.tv_type_no);
        mFlowlayoutType = findViewById(R.id.flowlayout_type);
        mOpenAbstract.setOnClickListener(this);
        mCloseAbstract.setOnClickListener(this);
        tvTabAbstract.setOnClickListener(this);
        mRlOriginal.setOnClickListener(this);
        mTvEhAbstract.setOnClickListener(this);
        mTvAiTranslation.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvReference.setOnClickListener(this);
        mTvOriginalRequest.setOnClickListener(this);
        tvKeyword.setOnClickListener(this);
        mTvEhAbstract.setOnLongClickListener(this);
        mTvAiInterpret.setOnClickListener(this);
        tvAma.setOnLongClickListener(this);
        initRadioGroupListener();
    }

    @Override
    public void initData() {
        map.clear();
        map.put("documentId", docId);
        presenter.getpost("home/getDocumentById", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), DocumentBean.class);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_eh_abstract:
                if (dataBean.getDocAbstract() == null || dataBean.getDocAbstract().isEmpty()) {
                    break;
                }
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(dataBean.getDocAbstract());
                ToastUtils.show("摘要已复制");
                break;
            case R.id.tv_ama:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(tvAma.getText().toString());
                ToastUtils.show("已复制");
                break;
        }
        return false;
    }

    /**
     * Holds the pmids the current user has already asked about, rebuilt from saved preferences
     * each time a request succeeds.
     */
    private List<String> requestedPmids = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // The tabs and buttons read the document, so taps do nothing until it has loaded.
        if (dataBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.lin_open:
                // 展开摘要（多行显示）
                mTvEhAbstract.setMaxLines(Integer.MAX_VALUE);
                mTvEhAbstract.setEllipsize(null); // 移除省略号
                mOpenAbstract.setVisibility(View.GONE);
                mCloseAbstract.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_close:
                // 收起摘要（最多三行）
                mTvEhAbstract.setMaxLines(3);
                mTvEhAbstract.setEllipsize(TextUtils.TruncateAt.END); // 显示省略号
                mOpenAbstract.setVisibility(View.VISIBLE);
                mCloseAbstract.setVisibility(View.GONE);
                break;
            // Non-VIP users get the membership dialog and no request; VIP users request a PDF
            // link, and its reply opens the viewer through intentClass().
            case R.id.rl_original:
                if (!isLogin()) {
                    break;
                }
                if (!isVip()) {
                    new MmemberDialog(this).builder().show();
                    return;
                }
                map.clear();
                map.put("documentId", docId);
                map.put("channel", "0");
                presenter.getpost("home/getPdfFileLinkView", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), PdfFileLinkBean.class);
                break;
            case R.id.tv_ai_translation:
                if (!isLogin()) {
                    break;
                }
                new AiTranslationDialog(this, dataBean.getId()).show();
                break;
            case R.id.tv_ai_interpret:
                // The usage event is logged before the login check, so taps from logged-out users
                // are counted too.
                DotUtile.addUserUA(this, getResources().getString(R.string.ua_AI));
                if (!isLogin()) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The web page gets the stored token and the English title appended directly to
                // the base link as query text.
                bundle.putString("url", LinkWeb.aiReply + SpzUtils.getString("token") + "&content=" + dataBean.getDocTitle());
                IntentUtils.getIntents().Intent(this, BaseWebViewActivity.class, bundle);
                break;
            // Citation formats are fetched once. A successful reply caches them in citationData
            // and opens the tab from success(); a reply with a non-zero code leaves the cache
            // null, so the next tap asks again.
            case R.id.tv_reference:
                if (citationData == null) {
                    map.clear();
                    map.put("documentId", dataBean.getId());
                    presenter.getpost("home/getCitationFormat", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), CitationFormatBean.class);
                    break;
                }
                setReferenceFormat();
                break;
            case R.id.tv_original_request:
                if (!isLogin()) {
                    break;
                }
                // Already requested for this document, either in this session or found in saved
                // history by success().
                if (!isOriginalRequest) {
                    return;
                }
                map.clear();
                // The summary text joins the three ids, e.g. pmid 123, title "T" and DOI "d"
                // become "PMID：123，标题：T，DOI：d".
                map.put("feedbackContent", "PMID：" + dataBean.getPmid() + "，标题：" + dataBean.getDocTitle() + "，DOI：" + dataBean.getDocDoi());
                map.put("documentId", dataBean.getId());
                map.put("documentPmid", dataBean.getPmid());
                map.put("documentTitle", dataBean.getDocTitle());
                map.put("documentDoi", dataBean.getDocDoi());
                map.put("feedbackType", "文献求助");
                map.put("deviceName", SystemUtil.getDeviceBrand());
                map.put("systemVersion", SystemUtil.getSystemVersion());
                map.put("terminalType", "Android");
                map.put("appVersion", SystemUtil.getVersionName(this));
                presenter.getpost("system/feedback/insertDocumentFeedback", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), EducationBean.class);
                break;
            // The four tabs share one pattern: the chosen tab turns color_4B639F and bold, the
            // other three turn black and normal, and only its own panel stays visible.
            case R.id.tv_tab_abstract:
                tvTabAbstract.setTextColor(getResources().getColor(R.color.color_4B639F));
                tvReference.setTextColor(getResources().getColor(R.color.color_000000));
                tvKeyword.setTextColor(getResources().getColor(R.color.color_000000));
                tvType.setTextColor(getResources().getColor(R.color.color_000000));
                tvType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvReference.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvKeyword.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabAbstract.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                linAbstract.setVisibility(View.VISIBLE);
                linQuote.setVisibility(View.GONE);
                mRadioReference.setVisibility(View.GONE);
                rlKeyword.setVisibility(View.GONE);
                mRlType.setVisibility(View.GONE);
                break;
            case R.id.tv_type:
                // With no publish type only the "none" text is shown and the chips are not
                // rebuilt. Otherwise the value is split on semicolons and trimmed, e.g. "Journal
                // Article; Review" gives two chips.
                if (dataBean.getDocPublishType() == null || dataBean.getDocPublishType().isEmpty()) {
                    mTvTypeNo.setVisibility(View.VISIBLE);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    String[] split=dataBean.getDocPublishType().split(";");
                    for (int i=0;i<split.length;i++){
                        list.add(split[i].trim());
                    }
                    // Chips are rebuilt from scratch on every tap, so switching tabs repeatedly
                    // does not stack duplicates.
                    mFlowlayoutType.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(this);
                    for (int j = 0; j < list.size(); j++) {
                        TextView textView = (TextView) inflater.inflate(R.layout.item_literature_keywords, mFlowlayoutType, false);
                        textView.setText(list.get(j));
                        mFlowlayoutType.addView(textView);
                    }
                }
                tvType.setTextColor(getResources().getColor(R.color.color_4B639F));
                tvTabAbstract.setTextColor(getResources().getColor(R.color.color_000000));
                tvReference.setTextColor(getResources().getColor(R.color.color_000000));
                tvKeyword.setTextColor(getResources().getColor(R.color.color_000000));
                tvType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvReference.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabAbstract.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvKeyword.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                linAbstract.setVisibility(View.GONE);
                linQuote.setVisibility(View.GONE);
                mRadioReference.setVisibility(View.GONE);
                rlKeyword.setVisibility(View.GONE);
                mRlType.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_keyword:
                // Null and blank keyword strings both end up showing the "none" text.
                String trim = dataBean.getDocKeywords() == null ? null : dataBean.getDocKeywords().trim();
                if (trim == null || trim.isEmpty()) {
                    tvKeywordNo.setVisibility(View.VISIBLE);
                } else {

                    mKeyList = new ArrayList<>();
                    // Semicolons win over commas: "a; b, c" splits into "a" and "b, c", while "x,
                    // y" with no semicolon splits into "x" and "y". A string with neither becomes
                    // one chip.
                    if (trim.contains(";")) {
                        String[] split = trim.split(";");
                        for (int i = 0; i < split.length; i++) {
                            mKeyList.add(split[i].trim());
                        }
                    } else if (trim.contains(",")) {
                        String[] split = trim.split(",");
                        for (int i = 0; i < split.length; i++) {
                            mKeyList.add(split[i].trim());
                        }
                    } else {
                        mKeyList.add(trim);
                    }
                    if (mKeyList != null && mKeyList.size() > 0) {
                        mFlowlayout.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(this);
                        for (int j = 0; j < mKeyList.size(); j++) {
                            TextView textView = (TextView) inflater.inflate(R.layout.item_literature_keywords, mFlowlayout, false);
                            textView.setText(mKeyList.get(j));
                            mFlowlayout.addView(textView);
                        }
                    }
                }
                tvKeyword.setTextColor(getResources().getColor(R.color.color_4B639F));
                tvType.setTextColor(getResources().getColor(R.color.color_000000));
                tvTabAbstract.setTextColor(getResources().getColor(R.color.color_000000));
                tvReference.setTextColor(getResources().getColor(R.color.color_000000));
                tvKeyword.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvReference.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabAbstract.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                linAbstract.setVisibility(View.GONE);
                linQuote.setVisibility(View.GONE);
                mRadioReference.setVisibility(View.GONE);
                mRlType.setVisibility(View.GONE);
                rlKeyword.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The group is only shown by setReferenceFormat, which runs after citationData has been
     * filled, so a user can only change the selection once the formats exist. Each button shows
     * its format in tvAma, or "暂无" when that format is null.
     */
    private void initRadioGroupListener() {
        // 根据选中的按钮切换引用格式
        mRadioReference.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_bt1:
                        if (citationData.getCiteAma() != null) {
                            tvAma.setText(citationData.getCiteAma());
                        } else {
                            tvAma.setText("暂无");
                        }
                        break;
                    case R.id.radio_bt2:
                        if (citationData.getCiteApa() != null) {
                            tvAma.setText(citationData.getCiteApa());
                        } else {
                            tvAma.setText("暂无");
                        }
                        break;
                    case R.id.radio_bt3:
                        if (citationData.getCiteMla() != null) {
                            tvAma.setText(citationData.getCiteMla());
                        } else {
                            tvAma.setText("暂无");
                        }
                        break;
                    case R.id.radio_bt4:
                        if (citationData.getCiteNlm() != null) {
                            tvAma.setText(citationData.getCiteNlm());
                        } else {
                            tvAma.setText("暂无");
                        }
                        break;
                }
            }
        });
    }

    /**
     * The PDF link from the latest getPdfFileLinkView reply, read by intentClass().
     */
    private String qiniuUrl;
    /**
     * Null until the document reply arrives; onClick uses it to ignore taps before then.
     */
    private DocumentBean.DataBean dataBean;

    @Override
    public void success(Object data) {
        if (data instanceof DocumentBean) {
            dataBean = ((DocumentBean) data).getData();
            // A failed reply (e.g. an unknown id) has no document, and the screen stays unfilled.
            if (dataBean == null) {
                return;
            }
            // The three sub-views are built from the loaded record and added once per document
            // reply.
            mLiteratureTitleBarView = new LiteratureTitleBarView(this, this, dataBean);
            mTitleBarView.addView(mLiteratureTitleBarView);
            mLiteratureTitleBarView.setListener(this);
            mLiteratureIntroductionView = new LiteratureIntroductionView(this, dataBean);
            mIntroductionView.addView(mLiteratureIntroductionView);
            // The translation request is asynchronous; when it answers, its callback overwrites
            // docTitleZh and docAbstractZh and writes them back into dataBean.
            getTitleChineseData();
            docAbstractZh = dataBean.getDocAbstractZh();
            mLiteratureRelatedView = new LiteratureRelatedView(this, dataBean);
            mRelatedView.addView(mLiteratureRelatedView);
            // The abstract source is chosen in order: non-blank HTML other than the literal
            // "None", rendered through Html.fromHtml; then the plain abstract; and if neither
            // exists, the no-abstract message hides both abstract blocks.
            if (StringUtils.isNotBlank(dataBean.getDocHtml()) && !"None".equals(dataBean.getDocHtml())) {
                mTvEhAbstract.setText(Html.fromHtml(dataBean.getDocHtml()));
                mLinEnAbstract.setVisibility(View.VISIBLE);
            } else {
                if (StringUtils.isNotBlank(dataBean.getDocAbstract())) {
                    mTvEhAbstract.setText(dataBean.getDocAbstract());
                    mLinEnAbstract.setVisibility(View.VISIBLE);
                } else {
                    showNoAbstractMessage();
                }
            }
            // Exactly the value "1" counts as an original being available. Any other value,
            // including null or empty, shows the request button instead.
            if (isQiniuUrlAvailable(dataBean.getQiniuUrl())) {
                mRlOriginal.setVisibility(View.VISIBLE);
            } else {
                mTvOriginalRequest.setVisibility(View.VISIBLE);

                // Only a logged-in user's earlier request is looked up; either way the visit log,
                // the Chinese title and the figures request further down still run.
                List<OriginalRequestBean> list = SpInfoUtil.getList("original");
                if (SystemUtil.isLogin() && list != null && !list.isEmpty()) {
                    for (OriginalRequestBean originalRequestBean : list) {
                        if (isUserRequested(originalRequestBean)) {
                            mTvOriginalRequest.setText("已催更");
                            mTvOriginalRequest.setBackgroundColor(Color.parseColor("#F2BF97"));
                            isOriginalRequest = false;
                            break;
                        }
                    }
                }
            }
            // The pmid is turned into text by string concatenation, so a null pmid is logged as
            // "null".
            DotUtile.addUserUA(this, "[APP]文献访问", dataBean.getPmid() + "");
            // A Chinese title already in the record is shown at once, without waiting for the
            // translation reply.
            if (StringUtils.isNotBlank(dataBean.getDocTitleZh())) {
                docTitleZh = dataBean.getDocTitleZh();
                setTitleChinese();
            }
            map.clear();
            map.put("pmid", dataBean.getPmid());
            presenter.getpost("home/getFigures", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), ChartBean.class);
        } else if (data instanceof PdfFileLinkBean) {
            PdfFileLinkBean pdfFileLinkBean = (PdfFileLinkBean) data;
            if (pdfFileLinkBean.getData() == null || pdfFileLinkBean.getData().isEmpty()) {
                showToast(pdfFileLinkBean.getMsg());
                return;
            }
            qiniuUrl = pdfFileLinkBean.getData();
            intentClass();
        } else if (data instanceof CitationFormatBean) {
            CitationFormatBean citationFormatBean = (CitationFormatBean) data;
            // Only code 0 caches the formats and switches to the citation tab; other codes leave
            // the tab unchanged.
            if (citationFormatBean.getCode() == 0) {
                citationData = citationFormatBean.getData();
                setReferenceFormat();
            }
        } else if (data instanceof ChartBean) {
            ChartBean chartBean = (ChartBean) data;
            chartBeanData = chartBean.getData();
            // Entries with an empty url are removed in place, and i is stepped back so the element
            // that slides into slot i is checked too. For urls ["a", "", "", "b"], both blanks go
            // and ["a", "b"] is left.
            if (chartBeanData != null && chartBeanData.size() > 0) {
                for (int i = 0; i < chartBeanData.size(); i++) {
                    if (chartBeanData.get(i).getUrl().isEmpty()) {
                        chartBeanData.remove(i);
                        i--;
                    }
                }
            }
            if (chartBeanData != null && chartBeanData.size() > 0) {
                ChartAdapter chartAdapter = new ChartAdapter(this, chartBeanData);
                chartAdapter.setListener(new ChartAdapter.onListener() {
                    @Override
                    public void OnListener(int position) {
                        // The viewer gets the list from the reply object together with the tapped
                        // position.
                        List<ChartBean.DataBean> data = chartBean.getData();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) data);
                        bundle.putInt("position", position);
                        IntentUtils.getIntents().Intent(LiteratureActivity.this, ViewBigPictureActivity.class, bundle);
                    }
                });
                mChartRecycle.setAdapter(chartAdapter);
                horizontal.setVisibility(View.VISIBLE);
                mLinChart.setVisibility(View.VISIBLE);
            } else {
                horizontal.setVisibility(View.GONE);
                mLinChart.setVisibility(View.GONE);
            }
        } else if (data instanceof EducationBean) {
            EducationBean originalBean = (EducationBean) data;
            // On success the pmid is saved under the "original" key so the "已催更" state survives
            // restarts, and the button is switched to that state at once.
            if (originalBean.getCode() == 0) {
                List<OriginalRequestBean> backups = SpInfoUtil.getList("original");
                if (backups == null) {
                    backups = new ArrayList<>();
                }
                requestedPmids.clear();
                if (backups != null && backups.size() > 0) {
                    for (int i = 0; i < backups.size(); i++) {
                        // The current user's saved pmid list is reused, so the new pmid is
                        // appended to the user's earlier ones.
                        if (SpzUtils.getUserID().equals(backups.get(i).getUserid())) {
                            requestedPmids = backups.get(i).getData();
                            break;
                        }
                    }
                }
                requestedPmids.add(String.valueOf(dataBean.getPmid()));
                // A new entry for this user is appended to the saved list rather than replacing
                // the old one; isUserRequested checks each entry, so any matching entry counts.
                backups.add(new OriginalRequestBean(SpzUtils.getUserID(), requestedPmids));
                SpInfoUtil.putList("original", backups);
                ToastUtils.show("已成功催更，将列入优先更新原文队列。");
                mTvOriginalRequest.setBackgroundColor(Color.parseColor("#F2BF97"));
                isOriginalRequest = false;
                mTvOriginalRequest.setText("已催更");
            }
        }
    }

    @Override
    public void error(String error) {
        Log.e(TAG, "error: " + error);
    }

    private CitationFormatBean.DataBean citationData;

    /**
     * Opens the viewer with the fetched link and the numeric document id, and logs a PDF usage
     * event with the pmid.
     */
    private void intentClass() {
        Bundle bundle = new Bundle();
        bundle.putString("url", qiniuUrl);
        bundle.putInt("id", dataBean.getId());
        DotUtile.addUserUA(this, "[APP]文献PDF", dataBean.getPmid() + "");
        IntentUtils.getIntents().Intent(this, PlayStationActivity.class, bundle);
    }

    private void setReferenceFormat() {
        // Checking the first button can fire the group listener, which writes the same AMA text;
        // the direct write below covers the case where it was already checked and no change event
        // fires.
        RadioButton rb = mRadioReference.findViewById(R.id.radio_bt1);
        rb.setChecked(true);
        if (citationData.getCiteAma() != null) {
            tvAma.setText(citationData.getCiteAma());
        } else {
            tvAma.setText("暂无");
        }
        tvTabAbstract.setTextColor(getResources().getColor(R.color.color_000000));
        tvKeyword.setTextColor(getResources().getColor(R.color.color_000000));
        tvType.setTextColor(getResources().getColor(R.color.color_000000));
        tvReference.setTextColor(getResources().getColor(R.color.color_4B639F));
        tvReference.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTabAbstract.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvKeyword.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        linQuote.setVisibility(View.VISIBLE);
        mRadioReference.setVisibility(View.VISIBLE);
        linAbstract.setVisibility(View.GONE);
        rlKeyword.setVisibility(View.GONE);
        mRlType.setVisibility(View.GONE);
    }

    /**
     * The null and empty tests are covered by the equals check as well; the result is true only
     * for "1".
     */
    private boolean isQiniuUrlAvailable(String qiniuUrl) {
        return qiniuUrl != null && !qiniuUrl.isEmpty() && qiniuUrl.equals("1");
    }

    /**
     * Matches the entry's user id against the stored "userId" preference, then compares each saved
     * pmid with the document's pmid as text. A null list or an entry for another user gives false.
     */
    private boolean isUserRequested(OriginalRequestBean originalRequestBean) {
        String userId = SpzUtils.getString("userId");

        if (originalRequestBean.getUserid().equals(userId)) {
            List<String> data = originalRequestBean.getData();
            if (data != null && data.size() > 0) {
                for (String pmid : originalRequestBean.getData()) {
                    if (pmid.equals(dataBean.getPmid() + "")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //获取标题中文
    private void getTitleChineseData() {
        // The titleCh map is filled with the document id; the post below is given the shared map.
        titleCh.clear();
        titleCh.put("documentId", docId);
        //将数据直接转成json字符串，通用
        OkHttpUtils.build().postAsync(Urls.BASEURL + "home/translateByDocumentId", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                if (StringUtils.isNotBlank(result)) {
                    // Only a non-blank body is parsed, and only code 0 updates the titles; parse
                    // errors and network errors are not shown to the user.
                    TranslateByDocumentIdBean translateByDocumentIdBean = new Gson().fromJson(result, TranslateByDocumentIdBean.class);
                    if (translateByDocumentIdBean.getCode() == 0) {
                        docTitleZh = translateByDocumentIdBean.getData().getDocTitleZh();
                        docAbstractZh = translateByDocumentIdBean.getData().getDocAbstractZh();
                        dataBean.setDocTitleZh(docTitleZh);
                        dataBean.setDocAbstractZh(docAbstractZh);
                        setTitleChinese();
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Used when neither an HTML nor a plain abstract exists, so both the English and the Chinese
     * abstract blocks are hidden.
     */
    private void showNoAbstractMessage() {
        mNoAbstract.setVisibility(View.VISIBLE);
        mLinEnAbstract.setVisibility(View.GONE);
        mLinChAbstract.setVisibility(View.GONE);
    }

    /**
     * Keywords split by the last tap on the keyword tab; rebuilt each time that tab is opened.
     */
    private ArrayList<String> mKeyList;

    /**
     * Called from the document reply when a Chinese title exists, and again from the translation
     * callback, so it may run twice for one document.
     */
    private void setTitleChinese() {
        if (mLiteratureIntroductionView != null) {
            mLiteratureIntroductionView.setChTitle(docTitleZh);
        }
        // With no plain English abstract, neither the expand control nor the Chinese abstract is
        // touched.
        if (dataBean.getDocAbstract() == null || dataBean.getDocAbstract().isEmpty()) {

        } else {
            // getLayout() is null until the text view has been laid out; in that case the expand
            // control keeps its current visibility. Exactly three laid-out lines is read as the
            // text filling the three-line collapsed height, so only then is the expand control
            // shown.
            if (mTvEhAbstract.getLayout() != null) {
                if (mTvEhAbstract.getLayout().getLineCount() == 3) {
                    mOpenAbstract.setVisibility(View.VISIBLE);
                } else {
                    mOpenAbstract.setVisibility(View.GONE);
                }
            }
            // The Chinese abstract block is shown even when docAbstractZh is null, in which case
            // its text is empty.
            mChAbstract.setText(docAbstractZh);
            mLinChAbstract.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void OnBackListener() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLiteratureTitleBarView != null) {
            mLiteratureTitleBarView = null;
        }
        if (mLiteratureIntroductionView != null) {
            mLiteratureIntroductionView = null;
        }
        if (mLiteratureRelatedView != null) {
            mLiteratureRelatedView = null;
        }
        if (map != null) {
            map = null;
        }
        if (titleCh != null) {
            titleCh = null;
        }
    }
}

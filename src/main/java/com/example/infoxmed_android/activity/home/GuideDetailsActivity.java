/*
 * Shows one clinical guideline fetched by its id. initView reads "guide_id" and wires the click
 * handlers. initData posts the id to "guideline/getGuidelineById", and success stores the response
 * in guidelineByIdBean, then fills the title bar, titles, date, framer, source and both abstracts.
 * onClick reads guidelineByIdBean, so the AI and PDF actions do nothing until a response with data
 * has arrived. The expand and collapse controls switch the English abstract between full length
 * and three lines.
 */
package com.example.infoxmed_android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.guide.GuiDePdfctivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.bean.home.GuidelineByIdBean;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DateUtils;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.home.GuideDetailsTitleBarView;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GuideDetailsActivity extends BaseActivity implements View.OnClickListener, MyView {

    /**
     * Label prefixes joined in front of the values shown by success; for example CREATOR plus the
     * framer name.
     */
    public static final String CREATOR = "制定者：";

    public static final String PUBLISH_TIME = "发表时间：";

    public static final String SOURCE = "出处：";

    private RelativeLayout mGuideTitleBar;
    private TextView tvEnTitle;
    private TextView tvCnTitle;
    private TextView tvTime;
    private TextView tvFramer;
    private TextView tvSource;
    private TextView tvAbstract;
    private TextView tvChAbstract;
    private LinearLayout linOpen;
    private LinearLayout linClose;
    private TextView tvLookGuide;
    private ImageView mAiInterpret;

    /**
     * 0 when the extra is missing, which makes initData skip the request.
     */
    private int mGuideId;
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    /**
     * Null until success runs; both onClick actions check it before reading.
     */
    private GuidelineByIdBean guidelineByIdBean;

    @Override
    public void initView() {

        Intent intent = getIntent();
        mGuideId = intent.getIntExtra("guide_id", 0);

        mGuideTitleBar = findViewById(R.id.guide_title_bar);
        tvEnTitle = findViewById(R.id.tv_en_title);
        tvCnTitle = findViewById(R.id.tv_cn_title);
        tvTime = findViewById(R.id.tv_time);
        tvFramer = findViewById(R.id.tv_framer);
        tvSource = findViewById(R.id.tv_source);
        tvAbstract = findViewById(R.id.tv_abstract);
        tvChAbstract = findViewById(R.id.tv_ch_abstract);
        linOpen = findViewById(R.id.lin_open);
        linClose = findViewById(R.id.lin_close);
        tvLookGuide = findViewById(R.id.look_guide);
        mAiInterpret = findViewById(R.id.iv_ai_interpret);
        linOpen.setOnClickListener(this);
        linClose.setOnClickListener(this);
        tvLookGuide.setOnClickListener(this);
        mAiInterpret.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With id 0 no request is sent, so the screen keeps its empty views.
        if (mGuideId != 0) {
            map.put("guidelineId", mGuideId);
            DotUtile.addUserUA(this,"[APP]指南详情页", mGuideId + "");
            presenter.getpost("guideline/getGuidelineById"
                    , RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                            , new Gson().toJson(map)),
                    GuidelineByIdBean.class);
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_dictionary;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ai_interpret:
                // When NoDoubleClick.check(500) returns true the click ends here, before the
                // action is recorded.
                if (NoDoubleClick.check(500)) {
                    return;
                }
                DotUtile.addUserUA(GuideDetailsActivity.this,getResources().getString(R.string.ua_AI));
                // Runs only when isLogin() returns true.
                if (isLogin()) {
                    // 指南数据尚未加载时不跳转
                    if (guidelineByIdBean == null || guidelineByIdBean.getData() == null) {
                        // Leaves the switch without opening anything if the guideline has not
                        // loaded yet.
                        break;
                    }
                    Bundle bundle = new Bundle();
                    // The URL is LinkWeb.aiGuideReply, then the stored "token", then "&content="
                    // and the English title, joined as plain strings.
                    bundle.putString("url", LinkWeb.aiGuideReply+
                            SpzUtils.getString("token")+
                            "&content="+guidelineByIdBean.getData().getTitleEn());
                    IntentUtils.getIntents().Intent(this, BaseWebViewActivity.class,bundle);
                }
                break;
            case R.id.lin_close:
                // Collapse: limits the abstract to three lines ending in an ellipsis and shows the
                // expand control again.
                tvAbstract.setMaxLines(3);
                tvAbstract.setEllipsize(TextUtils.TruncateAt.END);
                linOpen.setVisibility(View.VISIBLE);
                linClose.setVisibility(View.GONE);
                break;
            case R.id.lin_open:
                // Expand: Integer.MAX_VALUE lines removes the limit, and null removes the
                // ellipsis.
                tvAbstract.setMaxLines(Integer.MAX_VALUE);
                tvAbstract.setEllipsize(null);
                linOpen.setVisibility(View.GONE);
                linClose.setVisibility(View.VISIBLE);
                break;
            case R.id.look_guide:
                if (NoDoubleClick.check(500)) {
                    return;
                }
                if (isLogin()) {
                    // Opens the PDF screen only when data is loaded and the URL is non-empty, the
                    // same condition success uses to show tvLookGuide.
                    if (guidelineByIdBean != null && guidelineByIdBean.getData() != null &&
                            guidelineByIdBean.getData().getQiniuUrl()!=null &&
                            !guidelineByIdBean.getData().getQiniuUrl().isEmpty()) {
                        Bundle bundle=new Bundle();
                        bundle.putString("qiniuUrl", guidelineByIdBean.getData().getQiniuUrl());
                        IntentUtils.getIntents().Intent(this, GuiDePdfctivity.class,bundle);
                        DotUtile.addUserUA(this,"[APP]指南PDF", mGuideId + "");
                    }
                }
                break;
        }
    }

    @Override
    public void success(Object data) {
        if (data instanceof GuidelineByIdBean) {
            guidelineByIdBean = (GuidelineByIdBean) data;
            if (guidelineByIdBean.getData() != null) {
                GuidelineByIdBean.DataBean guide=guidelineByIdBean.getData();
                // The title bar is built with the guide's id, and its listener closes this screen.
                GuideDetailsTitleBarView titleBarView=new GuideDetailsTitleBarView(this,guide.getId());
                titleBarView.setListener(() -> { finish(); });
                mGuideTitleBar.addView(titleBarView);


                tvEnTitle.setText(guide.getTitleEn());
                tvCnTitle.setText(guide.getTitleCn());
                // The publish time is formatted by DateUtils.getDateToMinuteStrings and then
                // prefixed with PUBLISH_TIME.
                tvTime.setText(PUBLISH_TIME + DateUtils.getDateToMinuteStrings(guide.getDocPublishTime()));
                tvFramer.setText(CREATOR + guide.getFramer());

                // A null or empty source shows "----" after the prefix, and an empty abstract
                // below shows "暂无".
                if (guide.getProvenance()!=null && !guide.getProvenance().isEmpty()) {
                    tvSource.setText(SOURCE + guide.getProvenance());
                } else {
                    tvSource.setText(SOURCE + "----");
                }

                if (guide.getDocAbstract() !=null && !guide.getDocAbstract().isEmpty()) {
                    tvAbstract.setText(guide.getDocAbstract());
                } else {
                    tvAbstract.setText("暂无");
                }

                if (guide.getDocAbstractZh() !=null && !guide.getDocAbstractZh().isEmpty()) {
                    tvChAbstract.setText(guide.getDocAbstractZh());
                } else {
                    tvChAbstract.setText("暂无");
                }
                // Posting waits until the new text has been laid out, so getLayout reports real
                // line counts; if the layout is still null, visibility is left unchanged. A count
                // of exactly 3 shows the expand control, and a count of 2, for example, hides it.
                tvAbstract.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = tvAbstract.getLayout();
                        if (layout != null) {
                            int lineCount = layout.getLineCount();
                            if (lineCount == 3) {
                                linOpen.setVisibility(View.VISIBLE);
                            } else {
                                linOpen.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // The guide button is shown only when a PDF URL exists.
                if (guide.getQiniuUrl()!=null && !guide.getQiniuUrl().isEmpty()) {
                    tvLookGuide.setVisibility(View.VISIBLE);
                } else {
                    tvLookGuide.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void error(String error) {

    }
}

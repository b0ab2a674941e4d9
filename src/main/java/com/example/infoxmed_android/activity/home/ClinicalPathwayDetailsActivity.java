/*
 * Shows one research progress item passed as a serializable "data" extra. Its HTML content is
 * wrapped in a fixed page head, with the title as a centered heading, and loaded into a WebView. A
 * link view logs a user action through DotUtile and opens LiteratureActivity with the item's
 * documentId as a string; the link is hidden when documentId is 0. Without the extra, initView
 * returns after setting up the title bar.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ResearchProgressListBean;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * 研究详情
 */
public class ClinicalPathwayDetailsActivity extends BaseActivity {
    private WebView wbId;
    /**
     * Format template with a single %s, which is filled with the item title; the body content and
     * closing tags are appended before formatting.
     */
    private String htmlHead = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"UTF-8\">" +
            "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1.0\"><title>Document</title>" +
            "<style>* {margin: 0;padding: 0;box-sizing:border-box;}body {width: 100vw;" +
            "padding: 20px;}p{ font-size: 14px;word-break: break-all;}" +
            " img { min-width: 50vw;max-width: 90vw; margin: 0 " +
            "auto; </style></head> <body><h2 style=\"font-size: 18px; font-weight: 700; " +
            "text-align: center; \">%s</h2>";

    @Override
    public int intiLayout() {
        return R.layout.activity_clinical_pathway_details;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("详情").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ResearchProgressListBean.DataBean   dataBean= (ResearchProgressListBean.DataBean) getIntent().getSerializableExtra("data");
        if (dataBean==null){
            return;
        }
        wbId = findViewById(R.id.wb_id);
        TextView tvOriginal = findViewById(R.id.tv_original);

        WebSettings settings = wbId.getSettings();
        wbId.setHorizontalScrollBarEnabled(false);//禁止左右滚动条
        wbId.setVerticalScrollBarEnabled(false);//禁掉上下滚动
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");// 解决webview乱码
        settings.setUseWideViewPort(true);// 适配手机屏幕
        settings.setLoadWithOverviewMode(true);// 适配手机屏幕
        // Percent signs in the content are doubled so String.format treats them as literals:
        // content "50%" becomes "50%%" and is printed back as "50%", while only the %s in the head
        // takes the title.
        String html=String.format(htmlHead + dataBean.getContent().replaceAll("%","%%")+"</body></html>", dataBean.getTitle());
        wbId.loadDataWithBaseURL(null,
                html, "text/html", "utf-8", null);

        // A documentId of 0 hides the link; the click listener is still attached, but a gone view
        // receives no clicks.
        if (dataBean.getDocumentId()==0){
            tvOriginal.setVisibility(View.GONE);
        }

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DotUtile.addUserUA(ClinicalPathwayDetailsActivity.this,getResources().getString(R.string.ua_Research_progress_details_page));
                Bundle bundle=new Bundle();
                // The id travels in the Bundle as a String, not an int.
                bundle.putString("id",String.valueOf(dataBean.getDocumentId()));
                IntentUtils.getIntents().Intent(ClinicalPathwayDetailsActivity.this, LiteratureActivity.class,bundle);
            }
        });

    }

    @Override
    public void initData() {

    }
}

/*
 * Shows one news item passed in the serializable "data" extra. Its HTML body goes into a WebView.
 * When the item carries a non-empty video URL, a JzvdStd player is set up with that URL and the
 * item title and made visible; otherwise the player is removed from the layout.
 */
package com.example.infoxmed_android.activity.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.NewsListByCategoryIdBean;
import com.example.infoxmed_android.utile.TitleBuilder;

public class FdaDetailsActivity extends BaseActivity {

    private JzvdStd jzVideoPlayerStandard;

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("详情").setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        jzVideoPlayerStandard = findViewById(R.id.jz_video);

        Intent intent = getIntent();
        // The "data" extra must be a NewsListByCategoryIdBean.DataBean; the cast and the calls
        // below depend on it being present.
        NewsListByCategoryIdBean.DataBean data = (NewsListByCategoryIdBean.DataBean) intent.getSerializableExtra("data");
        WebView webView = findViewById(R.id.webview);
        // Loads the HTML string directly with no base URL or history URL, declared as text/html in
        // utf-8.
        webView.loadDataWithBaseURL(null, data.getContentHtml(), "text/html", "utf-8", null);

        // A null or empty URL takes the else branch, where GONE stops the player from taking any
        // space in the layout.
        if (data.getTvUrl()!=null && !data.getTvUrl().isEmpty()) {
            // 设置视频 URL 和标题
            jzVideoPlayerStandard.setUp(data.getTvUrl(),
                    data.getTitle());
            // 加载封面图片
            Glide.with(this)
                    .load(data.getTvUrl())
                    .into(jzVideoPlayerStandard.posterImageView);
            jzVideoPlayerStandard.setVisibility(View.VISIBLE);
        } else {
            jzVideoPlayerStandard.setVisibility(View.GONE);
        }


        // SINGLE_COLUMN lays the content out to fit the screen width, and the on-screen zoom
        // buttons are hidden.
        WebSettings settings = webView.getSettings();
        //自适应手机屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
    }

    @Override
    public void initData() {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fda_details;
    }

}

/*
 * Fetches one article by the intent's "id" through getpost1. success then writes its source and
 * publish time, renders its HTML in a WebView and, when a video URL is present, reveals the video
 * link. The title comes straight from the intent, so it shows before the reply arrives.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.NewsListByCategoryIdBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * One news article (extras id and title): its source, time and HTML; an article that carries a
 * video offers "观看视频", which opens the item in FdaDetailsActivity.
 */
public class ConsultingDetailsActivity extends BaseActivity implements MyView {
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private TextView tvSource, tvVideo;
    private WebView webView;

    @Override
    public int intiLayout() {
        return R.layout.activity_consulting_details;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("资讯详情").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        tvSource = findViewById(R.id.tv_source);
        tvVideo = findViewById(R.id.tv_video);
        webView = findViewById(R.id.webview);
    }

    @Override
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        // The reply is a list bean; only its first element is used.
        presenter.getpost1("news/getNewsById", map, NewsListByCategoryIdBean.class);
    }

    @Override
    public void success(Object data) {
        // Cast without a type check; this activity sends only this one request.
        List<NewsListByCategoryIdBean.DataBean> list = ((NewsListByCategoryIdBean) data).getData();
        if (list == null || list.isEmpty()) {
            ToastUtils.show("该资讯不存在");
            return;
        }
        // Final so the click listener can hand this exact item on.
        final NewsListByCategoryIdBean.DataBean item = list.get(0);
        // Example: source "S" and time "T" show as "S  T", separated by two spaces.
        tvSource.setText(item.getSource() + "  " + item.getPublishTime());
        // Renders the HTML string directly as UTF-8 text/html instead of loading a page URL.
        webView.loadDataWithBaseURL(null, item.getContentHtml(), "text/html", "utf-8", null);
        // A null or empty tvUrl leaves the video link at its layout visibility. Otherwise the
        // whole item goes to FdaDetailsActivity in the bundle under "data".
        if (item.getTvUrl() != null && !item.getTvUrl().isEmpty()) {
            tvVideo.setVisibility(View.VISIBLE);
            tvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", item);
                    IntentUtils.getIntents().Intent(ConsultingDetailsActivity.this, FdaDetailsActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void error(String error) {
        ToastUtils.show(error);
    }
}

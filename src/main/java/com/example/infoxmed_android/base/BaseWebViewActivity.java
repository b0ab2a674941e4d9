/*
 * Opens a web page inside the app. BaseActivity's onCreate runs initView, which builds the title
 * bar and sets up the WebView, and then initData, which loads the URL. That order means the
 * WebView is ready before anything is loaded. Back walks through the page history before it leaves
 * the screen.
 */
package com.example.infoxmed_android.base;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * Shows the web page named by the "url" extra under a title bar that takes the page's title.
 */
public class BaseWebViewActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    public int intiLayout() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void initView() {
        // The variable is final so the Chrome client below can put each page's reported title into
        // this bar.
        final TitleBuilder titleBuilder = new TitleBuilder(this).setLeftIco(R.drawable.icon_back)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mWebView = findViewById(R.id.base_web_view);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on, so pages that need scripts or localStorage
        // still work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBuilder.setTitleText(title);
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded, and the screen stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when there is no earlier page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

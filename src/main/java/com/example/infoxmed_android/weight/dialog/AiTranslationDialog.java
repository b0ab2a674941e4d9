/*
 * Shows a bottom-anchored dialog hosting a WebView that loads the AI translation page, passing the
 * stored token, a document id and a category in the URL. The docId constructor keeps category 1
 * and sends no text. The content constructor leaves docId at 0 and, once the page reports full
 * progress with category 2, pushes the text into the page through $setContent. Dismissing the
 * dialog calls the page's $closedWs function.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.utile.SpzUtils;

public class AiTranslationDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private WebView mWebView;
    private WebSettings webSettings;
    private int mDocId;
    private int mCategory=1;
    private  String mContent;
    /**
     * Category stays 1 here, so no text is injected after the page loads.
     */
    public AiTranslationDialog(Context context, int doc_id) {
        super(context);
        mDocId = doc_id;
        initView();
    }

    /**
     * mDocId keeps its default of 0, so the URL carries docId=0 and the page gets its text only
     * through $setContent.
     */
    public AiTranslationDialog(Context context, int category,String content) {
        super(context);
        mCategory=category;
        mContent=content;
        initView();
    }

    private void initView() {
        mWebView = mDialog.findViewById(R.id.webView);
        webSettings = mWebView.getSettings();
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "info");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        mDialog.setOnDismissListener(this);
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The token is appended right after LinkWeb.aiTranslate with no separator, so that base
        // string must end where a token value belongs; e.g. docId 0 and category 2 end the URL
        // with "&docId=0&category=2".
        mWebView.loadUrl(LinkWeb.aiTranslate + SpzUtils.getString("token") + "&docId=" + mDocId + "&category=" + mCategory);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    if (mCategory==2){
                        Log.d("TAG", "onProgressChanged: "+mContent);
                        mWebView.loadUrl("javascript:$setContent(\'" + escapeJs(mContent) + "\')");

                    }
                }
            }
        });
    }

    // 转义内容, 以便作为单引号字符串放入 JavaScript
    private static String escapeJs(String text) {
        // A null text becomes the word null inside the quotes, so the page receives the string
        // 'null'.
        if (text == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. it's followed by a newline becomes it\'s\n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_translation_layout;
    }

    @Override
    public boolean isTouchCancle() {
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mWebView.loadUrl("javascript:$closedWs()");
    }
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}

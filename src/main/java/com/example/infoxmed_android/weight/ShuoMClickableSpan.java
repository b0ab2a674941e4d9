/*
 * Builds the notice address from the server base and the kind code, and on a tap opens it in
 * BaseWebViewActivity through IntentUtils; updateDrawState gives the span its own colour and no
 * underline.
 */
package com.example.infoxmed_android.weight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.IntentUtils;

/**
 * A tappable notice title in running text: opens the notice page of its kind (5 = closing the
 * account) in the web screen.
 */
public class ShuoMClickableSpan extends ClickableSpan {
    private final int type;
    private final Activity activity;

    public ShuoMClickableSpan(int type, String text, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        // The kind goes into the query string as is, so type 5 gives BASEURL +
        // "web/notice?type=5", passed under the "url" key.
        bundle.putString("url", Urls.BASEURL + "web/notice?type=" + type);
        IntentUtils.getIntents().Intent(activity, BaseWebViewActivity.class, bundle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#4B639F"));
        // Drops the underline that ClickableSpan draws by default, so the title reads as coloured
        // text only.
        ds.setUnderlineText(false);
    }
}

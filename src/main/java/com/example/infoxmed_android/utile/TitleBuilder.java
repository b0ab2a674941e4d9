/*
 * Looks up the three title-bar views once in the constructor, so the activity's content view must
 * already be set and hold those ids. Each setter changes one view and returns this, so calls
 * chain, as in new TitleBuilder(this).setTitleText(...).setLeftIcoListening(...).
 */
package com.example.infoxmed_android.utile;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * Fills the activity's title bar (layout/title_bar): left icon, title, right icon.
 */
public class TitleBuilder {
    private final ImageView leftIco;
    private final TextView titleText;
    private final ImageView rightIco;

    /**
     * findViewById gives null for an id the layout lacks; a later setter on that view then throws
     * NullPointerException.
     */
    public TitleBuilder(Activity activity) {
        leftIco = activity.findViewById(R.id.title_leftIco);
        titleText = activity.findViewById(R.id.title_text);
        rightIco = activity.findViewById(R.id.title_rightIco);
    }

    public TitleBuilder setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public TitleBuilder setLeftIco(int resId) {
        leftIco.setImageResource(resId);
        return this;
    }

    public TitleBuilder setLeftIcoListening(View.OnClickListener listener) {
        leftIco.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightIco(int resId) {
        rightIco.setImageResource(resId);
        return this;
    }

    public TitleBuilder setRightIcoListening(View.OnClickListener listener) {
        rightIco.setOnClickListener(listener);
        return this;
    }
}

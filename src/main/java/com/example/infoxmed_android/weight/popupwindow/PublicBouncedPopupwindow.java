package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The option list pop-up of FundingTypePopupwindow under the name used by the year and department filters of MeetingNoticeFragment;
 * its onListener is FundingTypePopupwindow.onListener.
 */
public class PublicBouncedPopupwindow extends FundingTypePopupwindow {

    public PublicBouncedPopupwindow(Context context, View view, Activity activity, List<String> list, int x, int y) {
        super(context, view, activity, list, x, y);
    }
}

package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The option list pop-up of FundingTypePopupwindow under the name used by the region filter of MeetingNoticeFragment;
 * its onListener is FundingTypePopupwindow.onListener.
 */
public class PublicLiftPopupwindow extends FundingTypePopupwindow {

    public PublicLiftPopupwindow(Context context, View view, Activity activity, List<String> list, int x, int y) {
        super(context, view, activity, list, x, y);
    }
}

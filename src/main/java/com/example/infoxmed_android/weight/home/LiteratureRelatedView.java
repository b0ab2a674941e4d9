/*
 * Inflates the heading layout into itself and puts a RelatedLiteratureFragment for the document's
 * id into fl_related.
 */
package com.example.infoxmed_android.weight.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.fragment.home.RelatedLiteratureFragment;

/**
 * "相似文献" under a document: its heading, and the similar-documents list of that document in the
 * screen's fl_related container.
 */
public class LiteratureRelatedView extends LinearLayout {

    public LiteratureRelatedView(Activity context, DocumentBean.DataBean dataBean) {
        super(context);
        // The host Activity must be a FragmentActivity for the cast below. The fragment gets the
        // id as a string. commit only schedules the replacement, so it runs after this constructor
        // returns.
        LayoutInflater.from(context).inflate(R.layout.literature_related_layout, this, true);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_related, RelatedLiteratureFragment.newInstance(String.valueOf(dataBean.getId())))
                .commit();
    }
}

/*
 * Inflates its layout into itself and sets the title and authors. It then joins the source fields
 * that have values into one block, each on its own line with its label. The Chinese title line is
 * shown or hidden through setChTitle, which the host can call again later.
 */
package com.example.infoxmed_android.weight.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;

/**
 * Head of a document: title, Chinese title (once known), authors, source and identifiers.
 */
public class LiteratureIntroductionView extends LinearLayout {

    /**
     * Kept so that setChTitle can update the line after construction.
     */
    private TextView mTvChTitle;

    public LiteratureIntroductionView(Activity context, DocumentBean.DataBean dataBean) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.literature_introduction_layout, this, true);
        mTvChTitle = view.findViewById(R.id.tv_ch_title);
        ((TextView) view.findViewById(R.id.tv_title)).setText(dataBean.getDocTitle());
        ((TextView) view.findViewById(R.id.tv_author)).setText(dataBean.getDocAuthor());
        StringBuilder source = new StringBuilder();
        append(source, dataBean.getDocSourceJournal(), "");
        // Keeps only the part before "T", so a timestamp written as a date, "T" and a time shows
        // just the date.
        append(source, dataBean.getDocPublishTime() == null ? null : dataBean.getDocPublishTime().split("T")[0], "");
        // An impact factor of 0 counts as none and is left out.
        append(source, dataBean.getDocIf() == 0 ? null : String.valueOf(dataBean.getDocIf()), "IF：");
        append(source, dataBean.getPmid(), "PMID：");
        append(source, dataBean.getDocDoi(), "DOI：");
        ((TextView) view.findViewById(R.id.tv_source)).setText(source);
        setChTitle(dataBean.getDocTitleZh());
    }

    private static void append(StringBuilder out, String value, String label) {
        // Blank values are skipped. The newline goes only before later entries, so the text has no
        // leading or trailing newline.
        if (value != null && !value.trim().isEmpty()) {
            out.append(out.length() == 0 ? "" : "\n").append(label).append(value);
        }
    }

    /**
     * Shows the Chinese title, or hides its line when there is none.
     */
    public void setChTitle(String title) {
        mTvChTitle.setText(title);
        mTvChTitle.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }
}

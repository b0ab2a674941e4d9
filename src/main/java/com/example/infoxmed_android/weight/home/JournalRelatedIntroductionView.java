/*
 * Inflates its layout into itself, builds one "label value" line for each field that has a value,
 * and shows the whole text in tv_introduction.
 */
package com.example.infoxmed_android.weight.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.JournalFullInfoBean;

/**
 * The journal's introduction tab: names, impact factor, numbers, categories and field.
 */
public class JournalRelatedIntroductionView extends LinearLayout {

    public JournalRelatedIntroductionView(Activity activity, JournalFullInfoBean.DataBean info) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.journal_introduction_view, this, true);
        StringBuilder text = new StringBuilder();
        line(text, "期刊全称：", info.getFullName());
        line(text, "期刊简称：", info.getShortName());
        line(text, "影响因子：", info.getImportFactor());
        line(text, "ISSN：", info.getIssn());
        line(text, "eISSN：", info.getEissn());
        // The category line is dropped whenever the first category is null; otherwise both levels
        // are joined with " / ".
        line(text, "学科分类：", info.getFirstCategory() == null ? null : info.getFirstCategory() + " / " + info.getSecondCategory());
        line(text, "研究领域：", info.getTags());
        ((TextView) findViewById(R.id.tv_introduction)).setText(text.toString().trim());
    }

    private static void line(StringBuilder text, String label, String value) {
        // A null or empty value adds nothing, so an absent field leaves no bare label. Each line
        // ends in a newline, and the trim in the constructor removes the last one.
        if (value != null && !value.isEmpty()) {
            text.append(label).append(value).append('\n');
        }
    }
}

package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.adapter.home.AIPrefectureAdapter;

/**
 * A list of documents; each row is bound like the AI prefecture row (title, authors, journal,
 * DOI, PMID, IF, type, keywords, date).
 */
public class DocumentAdapter extends AIPrefectureAdapter {

    public DocumentAdapter(Context context, int layoutId, Object dataObj) {
        super(context, layoutId, dataObj);
    }
}

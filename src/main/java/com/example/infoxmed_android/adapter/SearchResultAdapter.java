/*
 * Shows each history string as it is in a chip through TapAdapter, and passes the tapped word
 * itself, not its position, to the listener. setmDatas replaces the words through refreshAdapter.
 * Chips are never drawn as selected, because selected keeps TapAdapter's default of false.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;

import java.util.List;

/**
 * Search history words as chips; a tap reports the word.
 */
public class SearchResultAdapter extends TapAdapter<String> {
    private onListener listener;

    public SearchResultAdapter(Context context, List<String> data) {
        super(context, R.layout.item_type_chip, R.id.tv_title, data);
    }

    public void setmDatas(List<String> data) {
        refreshAdapter(data);
    }

    @Override
    protected String text(String item) {
        return item;
    }

    @Override
    protected void onTap(int position, String item) {
        if (listener != null) {
            listener.OnListener(item);
        }
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(String item);
    }
}

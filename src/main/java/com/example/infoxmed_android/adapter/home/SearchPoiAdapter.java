/*
 * Shows each place from the map search as a row of name and address through BaseAdapter, and hands
 * the tapped PoiInfo to one registered listener. setList replaces or clears the rows. The click
 * handler reads the listener field only when a tap happens, so setListener may be called before or
 * after the rows are bound.
 */
package com.example.infoxmed_android.adapter.home;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * Places found by the map's place search. A tap hands the place to the listener.
 */
public class SearchPoiAdapter extends BaseAdapter<PoiInfo> {

    private onListener listener;

    public SearchPoiAdapter(Activity activity, Object type) {
        super(activity, R.layout.item_search_poi, type);
    }

    /**
     * A null list (the search box was cleared) empties the list.
     */
    public void setList(List<PoiInfo> list) {
        if (list == null) {
            clearAdaper();
        } else {
            refreshAdapter(list);
        }
    }

    @Override
    public void bind(BaseViewHolder holder, final PoiInfo poiInfo, int position) {
        holder.setText(R.id.tv_name, poiInfo.getName());
        holder.setText(R.id.tv_address, poiInfo.getAddress());
        // A new handler is set on every bind and replaces the old one, so a reused row reports the
        // place it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setListener has been called does nothing.
                if (listener != null) {
                    listener.OnListener(poiInfo);
                }
            }
        });
    }

    public interface onListener {
        void OnListener(PoiInfo poiInfo);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

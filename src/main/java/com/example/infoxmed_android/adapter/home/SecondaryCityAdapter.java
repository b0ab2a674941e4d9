/*
 * Lists plain name strings for the second level of a two-level picker through BaseAdapter. The
 * constructor loads the first list, and setList replaces it when another first level is chosen.
 * Each tap sends the row's position and name to one listener, which is read at tap time, so it can
 * be set after the rows are bound.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * Right-hand list of the city and department pickers: the second-level names of the chosen first
 * level. A tap reports the position and the name.
 */
public class SecondaryCityAdapter extends BaseAdapter<String> {

    private onListener listener;

    public SecondaryCityAdapter(Context context, List<String> list) {
        // null is the type object handed to BaseAdapter.
        super(context, R.layout.item_secondary_city, null);
        refreshAdapter(list);
    }

    public void setList(List<String> list) {
        refreshAdapter(list);
    }

    @Override
    public void bind(BaseViewHolder holder, final String name, final int position) {
        holder.setText(R.id.tv_title, name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured when this row was bound.
                    listener.OnListener(position, name);
                }
            }
        });
    }

    public interface onListener {
        void OnListener(int position, String value);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

/*
 * A subclass supplies the row text and the tap action, and may override selected, which returns
 * false by default. bind writes the text into the textId view, sets that view's selected state,
 * and attaches a click listener that calls onTap with the bound position and item. The constructor
 * loads the data at once through refreshAdapter.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * Rows that show one text, selected or not, and hand a tap to onTap with the row's position.
 */
public abstract class TapAdapter<T> extends BaseAdapter<T> {
    /**
     * Id of the TextView in the row layout that shows text(item) and carries the selected state.
     */
    private final int textId;

    protected TapAdapter(Context context, int layoutId, int textId, List<T> data) {
        super(context, layoutId, null);
        this.textId = textId;
        refreshAdapter(data);
    }

    protected abstract String text(T item);

    protected boolean selected(T item) {
        return false;
    }

    protected abstract void onTap(int position, T item);

    @Override
    public void bind(BaseViewHolder holder, final T itemData, final int position) {
        holder.setText(textId, text(itemData));
        holder.getView(textId).setSelected(selected(itemData));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap(position, itemData);
            }
        });
    }
}

/*
 * Serves as the row holder for BaseAdapter. It finds views by id only when first asked and keeps
 * each one in a SparseArray, so later binds of a recycled row skip the layout search. The text,
 * colour and visibility helpers all go through getView. The two listener interfaces describe row
 * clicks and child-view clicks. Each passes the holder, the position, the item and the adapter's
 * type object.
 */
package com.example.infoxmed_android.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseAdapter; looked-up views are cached by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found stores null, so the search runs again on every later call for
        // that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: a wrong V throws ClassCastException at the caller, not here.
        return (V) view;
    }

    /**
     * Throws when the id is missing or the view is not a TextView.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /**
     * false hides the view completely (GONE).
     */
    public void setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder holder, int position, T itemData, Object type);

        void onItemLongClick(BaseViewHolder holder, int position, T itemData, Object type);
    }

    public interface OnItemViewClickListener<T> {
        void onItemViewClick(BaseViewHolder holder, View view, int position, T itemData, Object type);

        void onItemViewLongClick(BaseViewHolder holder, View view, int position, T itemData, Object type);
    }
}

/*
 * Shows each category name as a tab and colours the tab whose position equals selected. Taps go
 * out as positions through the optional listener. bind and onItemClick are the hooks this class
 * fills in for ToolListAdapter.
 */
package com.example.infoxmed_android.adapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * The news categories as a strip of tabs; the selected tab is marked.
 */
public class ClassificationConsultingAdapter extends ToolListAdapter<String> {
    /**
     * Position of the highlighted tab, set at construction and by setSelected.
     */
    private int selected;
    private onListener listener;

    public ClassificationConsultingAdapter(FragmentActivity activity, List<String> list, int selected) {
        super(activity, list, R.layout.item_tool_tab);
        this.selected = selected;
    }

    public void setSelected(int selected) {
        // A tap does not move the highlight by itself. The listener's owner calls setSelected,
        // which redraws all tabs.
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }

    @Override
    protected void bind(BaseViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_title, item);
        holder.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, position == selected ? R.color.color_4B639F : R.color.color_666666));
    }

    @Override
    protected void onItemClick(String item, int position) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.OnListener(position);
        }
    }
}

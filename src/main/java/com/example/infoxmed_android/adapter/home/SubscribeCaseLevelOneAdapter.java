/*
 * Shows first-level categories in a RecyclerView list. The selected item is drawn bold in the
 * accent color with its indicator view visible. Selection is stored in each DataBean's selected
 * flag inside the caller's list. A tap clears every flag, selects the tapped item, refreshes the
 * list and then reports the position to the listener. Taps change nothing until a listener is
 * registered.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.CategoryGroupListBean;

import java.util.List;

public class SubscribeCaseLevelOneAdapter extends RecyclerView.Adapter<SubscribeCaseLevelOneAdapter.ViewHolder> {

    private Context context;
    private List<CategoryGroupListBean.DataBean> mData;

    public SubscribeCaseLevelOneAdapter(Context context, List<CategoryGroupListBean.DataBean> info) {
        this.context = context;
        mData = info;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_king_kong, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(mData.get(position).getFirstCategory());
        // Both branches set the typeface, the indicator and the color, so recycled rows never keep
        // the style of the item they showed before.
        if (mData.get(position).isSelected()) {
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.view.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getColor(R.color.color_4B639F));
        } else {
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.view.setVisibility(View.GONE);
            holder.name.setTextColor(context.getColor(R.color.color_000000));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap is ignored entirely and the selection stays as it
                // was.
                if(listener != null){
                    // Clearing every flag first keeps exactly one item selected. For example,
                    // tapping index 1 after index 3 leaves only index 1 selected.
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setSelected(false);
                    }
                    mData.get(position).setSelected(true);
                    notifyDataSetChanged();
                    // Called after the selection is updated.
                    listener.OnListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items.
        return mData != null && mData.size() > 0 ? mData.size() : 0;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_title);
            view = itemView.findViewById(R.id.view);
        }
    }

    private onListener listener;

    public interface onListener {
        void OnListener(int position);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

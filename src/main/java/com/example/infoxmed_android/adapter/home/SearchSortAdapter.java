/*
 * Shows a list of SearchAgeBean options as selectable chips in a RecyclerView. Each bean's click
 * flag is the selection state. It is read on bind to choose white text on the "true" background,
 * or grey text on the "false" background, and it is written by the item click handler. The
 * isMultipleChoice flag passed to the constructor switches between toggling items independently
 * and allowing at most one selected item. Because the flags live in the caller's list, the caller
 * can read the selection from that same list.
 */
package com.example.infoxmed_android.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.SearchAgeBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchSortAdapter extends RecyclerView.Adapter<SearchSortAdapter.ViewHodel> {

    private Context mContext;
    private boolean isMultipleChoice;
    private List<SearchAgeBean> mList;

    public SearchSortAdapter(Context context, boolean isMultipleChoice, List<SearchAgeBean> list) {
        mContext = context;
        this.isMultipleChoice = isMultipleChoice;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flexbox_layout, parent, false);
        return new ViewHodel(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final ViewHodel holder, final int position) {
        holder.tv_title.setText(mList.get(position).getTitle());

        // A null, empty or whitespace-only subtitle is hidden, and a real one is shown.
        if(StringUtils.isNotBlank(mList.get(position).getSub_title())){
            holder.sub_title.setText(mList.get(position).getSub_title());
            holder.sub_title.setVisibility(View.VISIBLE);
        } else {
            holder.sub_title.setVisibility(View.GONE);
        }
        // The color and the background are both derived from the same flag, so a chip's text and
        // background always agree.
        int textColor = mList.get(position).isClick() ? R.color.color_FFFFFF : R.color.color_666666;
        int textBg = mList.get(position).isClick() ? R.drawable.home_condition_true : R.drawable.home_condition_false;
        holder.tv_title.setTextColor(mContext.getColor(textColor));
        holder.linearlayout.setBackgroundResource(textBg);
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In multiple-choice mode, each tap flips only the tapped item. The whole list is
                // refreshed afterwards.
                if (isMultipleChoice) {
                    //多选事件
                    mList.get(position).setClick(!mList.get(position).isClick());
                    notifyDataSetChanged();
                } else {
                    //单选事件
                    if (mList.get(position).isClick()) {
                        mList.get(position).setClick(false);
                        notifyItemChanged(position);
                    } else {
                        // Tapping an unselected item sets its flag and clears every other flag.
                        // For example, tapping index 2 of four items leaves only index 2 selected.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setClick(i == position);
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    private onListener listener;

    public class ViewHodel extends RecyclerView.ViewHolder {
        private TextView tv_title,sub_title;
        private LinearLayout linearlayout;

        public ViewHodel(@NonNull View itemView) {
            super(itemView);
            linearlayout = itemView.findViewById(R.id.linearlayout);
            tv_title = itemView.findViewById(R.id.tv_title);
            sub_title = itemView.findViewById(R.id.sub_title);
        }
    }

    public interface onListener {
        void OnListener(int position,String title);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.DefsBean;

import java.util.List;

/**
 * The search fields that can be added as a condition; a tap reports the field's position.
 */
public class HomeSearchAddPopupwindowAdapter extends BaseAdapter<DefsBean.DataBean.DefBean> {
    private onListener listener;

    public HomeSearchAddPopupwindowAdapter(Context context, List<DefsBean.DataBean.DefBean> data) {
        super(context, R.layout.custom_spinner_dropdown_item, null);
        refreshAdapter(data);
    }

    @Override
    public void bind(BaseViewHolder holder, DefsBean.DataBean.DefBean itemData, final int position) {
        holder.setText(R.id.tv_spinner_item, itemData.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnListener(position);
                }
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int i);
    }
}

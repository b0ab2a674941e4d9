package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.CustomPublishTypesBean;

import java.util.List;

/**
 * The chosen publication types as chips; a tap reports the chip's position.
 */
public class SelectTypeAdapter extends BaseAdapter<CustomPublishTypesBean.DataBean> {
    private onListener listener;

    public SelectTypeAdapter(Activity activity, List<CustomPublishTypesBean.DataBean> data) {
        super(activity, R.layout.item_type_chip, null);
        refreshAdapter(data);
    }

    public void setmData1(List<CustomPublishTypesBean.DataBean> data) {
        refreshAdapter(data);
    }

    @Override
    public void bind(BaseViewHolder holder, CustomPublishTypesBean.DataBean itemData, final int position) {
        holder.setText(R.id.tv_title, itemData.getTypeCn());
        holder.getView(R.id.tv_title).setSelected(true);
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
        void OnListener(int position);
    }
}

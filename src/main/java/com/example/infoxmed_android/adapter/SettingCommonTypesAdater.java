package com.example.infoxmed_android.adapter;

import android.app.Activity;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.AllPublishTypesBean;

import java.util.List;

/**
 * Every publication type as a chip, highlighted when chosen; a tap reports the chip's position.
 */
public class SettingCommonTypesAdater extends BaseAdapter<AllPublishTypesBean.DataBean> {
    private onListener listener;

    public SettingCommonTypesAdater(Activity activity, List<AllPublishTypesBean.DataBean> data) {
        super(activity, R.layout.item_type_chip, null);
        refreshAdapter(data);
    }

    public void setmData1(List<AllPublishTypesBean.DataBean> data) {
        refreshAdapter(data);
    }

    @Override
    public void bind(BaseViewHolder holder, AllPublishTypesBean.DataBean itemData, final int position) {
        holder.setText(R.id.tv_title, itemData.getTypeCn());
        holder.getView(R.id.tv_title).setSelected(itemData.isSelect());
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

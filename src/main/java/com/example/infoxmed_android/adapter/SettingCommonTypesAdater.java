/*
 * Shows each publication type by its Chinese name as a chip through TapAdapter, drawn selected
 * when the item's isSelect flag is true. A tap only reports the position. The chip's look changes
 * after the caller updates the flag and passes the list back through setmData1.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.AllPublishTypesBean;

import java.util.List;

/**
 * Every publication type as a chip, highlighted when chosen; a tap reports the chip's position.
 */
public class SettingCommonTypesAdater extends TapAdapter<AllPublishTypesBean.DataBean> {
    private onListener listener;

    public SettingCommonTypesAdater(Activity activity, List<AllPublishTypesBean.DataBean> data) {
        super(activity, R.layout.item_type_chip, R.id.tv_title, data);
    }

    public void setmData1(List<AllPublishTypesBean.DataBean> data) {
        refreshAdapter(data);
    }

    @Override
    protected String text(AllPublishTypesBean.DataBean item) {
        return item.getTypeCn();
    }

    @Override
    protected boolean selected(AllPublishTypesBean.DataBean item) {
        // The flag is read on each bind, so a change to it shows only after the rows are bound
        // again.
        return item.isSelect();
    }

    @Override
    protected void onTap(int position, AllPublishTypesBean.DataBean item) {
        if (listener != null) {
            listener.OnListener(position);
        }
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }
}

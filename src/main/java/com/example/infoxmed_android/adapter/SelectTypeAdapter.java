/*
 * Shows each chosen publication type by its Chinese name in a chip through TapAdapter. setmData1
 * replaces the list, and a tap passes the chip's position to the listener set with setListener;
 * the tap is ignored if no listener is set.
 */
package com.example.infoxmed_android.adapter;

import android.app.Activity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.CustomPublishTypesBean;

import java.util.List;

/**
 * The chosen publication types as chips; a tap reports the chip's position.
 */
public class SelectTypeAdapter extends TapAdapter<CustomPublishTypesBean.DataBean> {
    private onListener listener;

    public SelectTypeAdapter(Activity activity, List<CustomPublishTypesBean.DataBean> data) {
        super(activity, R.layout.item_type_chip, R.id.tv_title, data);
    }

    public void setmData1(List<CustomPublishTypesBean.DataBean> data) {
        refreshAdapter(data);
    }

    @Override
    protected String text(CustomPublishTypesBean.DataBean item) {
        return item.getTypeCn();
    }

    @Override
    protected boolean selected(CustomPublishTypesBean.DataBean item) {
        // Every chip in this list is already chosen, so each one is drawn selected no matter what
        // the item holds.
        return true;
    }

    @Override
    protected void onTap(int position, CustomPublishTypesBean.DataBean item) {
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

/*
 * Shows each search field's name in the drop-down item layout through TapAdapter, which binds the
 * text and the tap. This class only forwards the tapped row's position to the listener given to
 * setListener, and a tap made before a listener is set is ignored.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DefsBean;

import java.util.List;

/**
 * The search fields that can be added as a condition; a tap reports the field's position.
 */
public class HomeSearchAddPopupwindowAdapter extends TapAdapter<DefsBean.DataBean.DefBean> {
    private onListener listener;

    public HomeSearchAddPopupwindowAdapter(Context context, List<DefsBean.DataBean.DefBean> data) {
        super(context, R.layout.custom_spinner_dropdown_item, R.id.tv_spinner_item, data);
    }

    @Override
    protected String text(DefsBean.DataBean.DefBean item) {
        return item.getName();
    }

    @Override
    protected void onTap(int position, DefsBean.DataBean.DefBean item) {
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

/*
 * Shows a drop-down list of PopTodayMode items in a fixed-width popup below an anchor view and
 * reports the tapped position to a caller's listener. The constructor builds everything in
 * initView, where the content goes into a separate inner PopupWindow rather than into this one, so
 * showPopView and hidePopView act on that inner window. A tap marks exactly one item as selected
 * in the shared data list, redraws the adapter, reports the position and closes the popup. Callers
 * must call setDropDownBtn before showPopView for anything to appear.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.PopTodayWindowAdapter;
import com.example.infoxmed_android.bean.PopTodayMode;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;

import java.util.List;

public class DistancePopupWindow extends PopupWindow {
    private onListener listener;
    private Activity mContext;
    private View mView;
    private RecyclerView mRecyclerview;
    private PopTodayWindowAdapter adapter;
    private List<PopTodayMode> data;
    /**
     * Inner popup that holds the list and is the one shown and dismissed; this object's own window
     * is never given the content.
     */
    private PopupWindow window;
    private View asDropDownView;
    /**
     * Popup width in dp before conversion with PixelUtil.dip2px in initView; changing it after
     * construction has no effect on the built window.
     */
    private int width = 100;

    public void setDropDownBtn(View view) {
        this.asDropDownView = view;
    }

    /**
     * This does nothing until setDropDownBtn has given an anchor. The list drops 5 px below the
     * anchor.
     */
    public void showPopView() {
        if (this.asDropDownView != null) {
            this.window.showAsDropDown(this.asDropDownView, 0, 5, Gravity.RIGHT);
        }
    }

    /**
     * Guarded on the anchor like showPopView, so it does nothing until setDropDownBtn has run.
     */
    public void hidePopView() {
        if (this.asDropDownView != null) {
            this.window.dismiss();
        }
    }

    public DistancePopupWindow(Context context, Activity activity, List<PopTodayMode> data) {
        super(context);
        this.mContext = activity;
        this.data = data;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_distance_popupwindow, null, false);
        mRecyclerview = mView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.addItemDecoration(new ItemDecorationPowerful(RecyclerView.VERTICAL, mContext.getColor(R.color.color_F5F7FB), PixelUtil.dip2px(mContext, 1.0f)));
        adapter = new PopTodayWindowAdapter(mContext, R.layout.custom_spinner_dropdown_item, null);
        adapter.refreshAdapter(data, true);
        mRecyclerview.setAdapter(adapter);
        adapter.setListener(new PopTodayWindowAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                if (listener != null) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setSelected(false);
                    }
                    data.get(position).setSelected(true);
                    adapter.notifyDataSetChanged();
                    listener.OnListener(position);
                }
                hidePopView();

            }
        });
        // Focusable, outside-touchable and given a background drawable, so a tap outside the list
        // closes it, and that close runs PopupDismissListener.
        window = new PopupWindow(mView, PixelUtil.dip2px(mContext, width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupDismissListener());
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private class PopupDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores the host activity's window to full opacity once the list closes.
            WindowManager.LayoutParams attributes = mContext.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            mContext.getWindow().setAttributes(attributes);
        }
    }

    /**
     * The tap handler reads the data field, so replacing it here also changes which list has its
     * selection flags reset on the next tap.
     */
    public void setData(List data) {
        this.data = data;
        adapter.refreshAdapter(data, true);
    }

    public interface onListener {
        void OnListener(int position);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

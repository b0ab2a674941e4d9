/*
 * Shows a list of strings in a popup under an anchor view, dims the host activity to half opacity
 * while it is open and reports the tapped row's index. iitView builds the RecyclerView, wraps it
 * in an inner PopupWindow and, when an anchor exists, shows it at once; show() repeats the same
 * dimming and positioning. The dismiss listener set in iitView restores full opacity however the
 * popup closes, so dimming and undimming stay paired.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.PublicBouncedAdapter;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Building the view already dims the activity and shows the window below the anchor. Constructing
 * this class with an anchor therefore shows it, and show() is only for showing it again; the
 * constructors that take an attribute set have no anchor or activity and only build the view.
 */
public class FundingTypePopupwindow extends PopupWindow {
    private View mView;
    private Activity activity;
    private onListener listener;
    private PopupWindow popWindow;
    private List<String> list;
    private View view;
    private Context context;
    /**
     * x is a pixel offset from the anchor; y is in dp and is converted with UIUtil.dip2px each
     * time the popup is shown.
     */
    private int y, x;

    public FundingTypePopupwindow(Context context, View view, Activity activity, List<String> list, int x, int y) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.view = view;
        this.list = list;
        this.x = x;
        this.y = y;
        iitView();
    }

    /**
     * Leaves list, view and activity null, so iitView returns right after creating the inner popup
     * and shows nothing.
     */
    public FundingTypePopupwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        iitView();
    }

    public FundingTypePopupwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        iitView();
    }


    private void iitView() {
        mView = LayoutInflater.from(context).inflate(R.layout.funding_type_layout, null, false);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemDecorationPowerful(RecyclerView.VERTICAL, Color.parseColor("#1a979797"), 1));
        PublicBouncedAdapter adapter = new PublicBouncedAdapter(context, list);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PublicBouncedAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // A row tap closes the popup only when a listener is set; otherwise the tap is not
                // reported and the popup stays open.
                if (listener != null) {
                    listener.OnListener(position);
                    popWindow.dismiss();
                }
            }
        });
        // The fourth argument makes the inner popup focusable; both dimensions wrap the list's
        // content.
        popWindow = new PopupWindow(mView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWindow.setTouchable(true);
        // Registered before the first showing, so even the first dismissal restores the activity's
        // opacity.
        popWindow.setOnDismissListener(new poponDismissListener());
        if (view == null) {
            return;
        }

        // Dimming happens before showAsDropDown so the activity is already at 0.5 alpha when the
        // list appears.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.5f;
        activity.getWindow().setAttributes(attributes);

        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(view, x, UIUtil.dip2px(context, y), Gravity.NO_GRAVITY);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }

    /**
     * Needs the anchor constructor, because it uses activity and view directly with no null check.
     */
    public void show() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.5f;
        activity.getWindow().setAttributes(attributes);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(view, x, UIUtil.dip2px(context, y), Gravity.NO_GRAVITY);
    }

    private class poponDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            activity.getWindow().setAttributes(attributes);
        }
    }
}

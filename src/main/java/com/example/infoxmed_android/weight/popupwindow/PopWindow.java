/*
 * A dropdown list of strings shown in a RecyclerView inside an inner PopupWindow, anchored below a
 * view the caller supplies. The list is filled through PopTodayWindowAdapter at construction and
 * again by setData. Tapping an item forwards its position to the onListener and then closes the
 * window. setDropDownBtn must be called first, or showPopView and hidePopView do nothing.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.PopTodayWindowAdapter;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown list popup. It dims the host activity to half alpha each time it is shown and restores
 * full alpha on any dismissal.
 */
public class PopWindow extends PopupWindow {
    private View mView;
    private PopupWindow window;
    private Activity mContext;
    private RecyclerView mRecyclerView;
    /**
     * Starts as an empty list; the two AttributeSet constructors keep it, and only the first
     * constructor or setData replaces it.
     */
    private List data=new ArrayList<>();
    /**
     * Popup width in dp, converted to pixels only when the window is built in initView.
     */
    private int width=100;
    private PopTodayWindowAdapter adapter;



    private View asDropDownView;//锚点
    private PopWindow.onListener listener;


    public interface onListener {
        void OnListener(int position);
    }


    public PopWindow(Context context,Activity activity,List<String> datas) {
        super(context);
        mContext = activity;
        // Must be set before initView, which hands it to the adapter.
        this.data = datas;
        initView();
    }

    public PopWindow(Context context, AttributeSet attrs, int defStyleAttr,Activity activity) {
        super(context, attrs,defStyleAttr);
        mContext = activity;
        initView();
    }

    public PopWindow(Context context, AttributeSet attrs,Activity activity) {
        super(context, attrs);
        mContext=activity;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_today_window, null, false);
        mRecyclerView = mView.findViewById(R.id.lv_pop_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(RecyclerView.VERTICAL,mContext.getColor(R.color.color_B34B639F),1));

        // Created with no list and filled right after from data.
        adapter = new PopTodayWindowAdapter(mContext,R.layout.custom_spinner_dropdown_item,null);
        adapter.refreshAdapter(data,true);

        mRecyclerView.setAdapter(adapter);


        // The fourth argument makes the window focusable; its height wraps the list.
        window = new PopupWindow(mView, PixelUtil.dip2px(mContext,width), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        //设置点击外围关闭
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopWindow.PopupDismissListener());
        //点击外部关闭
        window.setBackgroundDrawable(new ColorDrawable(0));
        initListener();
    }

    private void initListener() {
        adapter.setListener(new PopTodayWindowAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                if (listener != null){
                    // The caller hears the position before the window closes; hidePopView then
                    // closes it only if an anchor is set.
                    listener.OnListener(position);
                }
                hidePopView();
            }
        });
    }
    public void setDropDownBtn(View view){
        this.asDropDownView=view;
    }
    /**
     * Does nothing until setDropDownBtn has been called. Offsets are x 0 and y 5.
     */
    public void showPopView(){
        if (asDropDownView != null){
            //使用影响页面背景
            WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
            // Half alpha dims the whole activity window, not just the area behind the popup.
            wl.alpha = 0.5F;
            mContext.getWindow().setAttributes(wl);
            // Gravity.RIGHT aligns the popup's right edge with the anchor's.
            window.showAsDropDown(asDropDownView, 0, 5, Gravity.RIGHT);
        }
    }

    public void hidePopView(){
        if (asDropDownView != null){
            window.dismiss();
        }
    }
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            //隐藏窗口，恢复页面背景
            WindowManager.LayoutParams wl = mContext.getWindow().getAttributes();
            wl.alpha = 1F;
            mContext.getWindow().setAttributes(wl);
        }
    }


    public void setData(List data) {
        this.data = data;
        // Takes effect at once on the shared adapter, whether or not the window is showing.
        adapter.refreshAdapter(data, true);
    }

    public void setListener(PopWindow.onListener listener) {
        this.listener = listener;
    }
}

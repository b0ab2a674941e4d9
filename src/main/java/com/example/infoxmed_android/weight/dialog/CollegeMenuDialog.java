/*
 * Builds a wrap-content menu of CollegeRangeBean rows in its own inner PopupWindow and forwards a
 * tapped position to onListener. iitView inflates the list, creates the inner window and shows it
 * under mView straight away, so constructing the object already displays the menu; show displays
 * the same inner window again. The outer PopupWindow this class extends gets no content view.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.CollegeMenuAdapter;
import com.example.infoxmed_android.bean.CollegeRangeBean;

import java.util.List;

public class CollegeMenuDialog extends PopupWindow {
    private List<CollegeRangeBean.DataBean> data;
    private Context context;
    private View mView;
    private onListener listener;
    private PopupWindow popWindow;

    public CollegeMenuDialog(Context context, List<CollegeRangeBean.DataBean> data, View mView) {
        super(context);
        this.context = context;
        this.data = data;
        this.mView = mView;
        iitView();
    }

    public CollegeMenuDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With this constructor, data and mView stay null when iitView runs.
        iitView();
    }

    private void iitView() {
        View view = LayoutInflater.from(context).inflate(R.layout.college_menu_layout, null);
        RecyclerView reMenu = view.findViewById(R.id.re_menu);
        reMenu.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        CollegeMenuAdapter collegeMenuAdapter = new CollegeMenuAdapter(context, data);
        reMenu.setAdapter(collegeMenuAdapter);
        collegeMenuAdapter.setListener(new CollegeMenuAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // Taps are dropped until setListener is called; the position is the adapter index
                // into data.
                if (listener != null) {
                    listener.OnListener(position);
                }
            }
        });
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, and true makes the
        // window focusable; it is then shown under mView with zero offsets and no gravity.
        popWindow = new PopupWindow(view, -2, -2, true);
        //设置动画
        popWindow.setAnimationStyle(R.style.AnimLeft);
        //设置是否可触摸
        popWindow.setTouchable(true);
        //指定view的位置
        popWindow.showAsDropDown(mView, 0, 0, 0);
    }

    public void show() {
        // Uses the same anchor given at construction, so mView must be non-null here.
        popWindow.showAsDropDown(mView);
    }


    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }
}

/*
 * Builds and immediately shows a fixed 140 by 220 dp list of DefsBean definitions anchored to a
 * view, placed so it rises from the anchor's bottom edge rather than dropping below it. Everything
 * happens in the constructor, so creating an instance is what shows it; a row tap is forwarded to
 * the listener set with setListener, which then closes the popup.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.HomeSearchAddPopupwindowAdapter;
import com.example.infoxmed_android.bean.DefsBean;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.ScreenUtils;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;

import java.util.List;

public class HomeSearchAddPopupWindow extends PopupWindow {
    private View mView;
    private List<DefsBean.DataBean.DefBean> notDef;
    /**
     * Uses the adapter's own listener type, so the caller supplies the same kind of callback the
     * adapter raises.
     */
    private HomeSearchAddPopupwindowAdapter.onListener listener;
    private final PopupWindow popWindow;
    private View view;
    private Context mContext;

    public HomeSearchAddPopupWindow(Context context, View view, List<DefsBean.DataBean.DefBean> notDef) {
        super(context);
        this.mContext = context;
        this.view = view;
        this.notDef = notDef;
        mView = LayoutInflater.from(context).inflate(R.layout.home_search_add_layout, null, false);
        RecyclerView rvId = mView.findViewById(R.id.rv_id);
        rvId.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        HomeSearchAddPopupwindowAdapter adapter = new HomeSearchAddPopupwindowAdapter(context, notDef);
        rvId.setAdapter(adapter);
        rvId.addItemDecoration(new ItemDecorationPowerful(RecyclerView.VERTICAL, mContext.getColor(R.color.color_1A979797), PixelUtil.dip2px(mContext, 1.0f)));
        popWindow = new PopupWindow(mView,
                ScreenUtils.dp2px(context, 140.0f),
                ScreenUtils.dp2px(context, 220.0f), true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        Log.d("TAG", "点击的item的高度:" + mView.getHeight() + "x值:" + location[0] + "y值" + location[1]);
        // The negative y offset equals the popup height, so the popup's top sits 220 dp above the
        // anchor's bottom and the two bottoms line up unless the window system shifts it to fit;
        // for example, if 220 dp is 660 px and the anchor bottom is at 1000 px, the popup spans
        // 340 to 1000 px.
        popWindow.showAsDropDown(view, 0, -ScreenUtils.dp2px(context, 220.0f));
        adapter.setListener(new HomeSearchAddPopupwindowAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // Without a listener a tap neither reports nor closes the popup.
                if (listener != null) {
                    listener.OnListener(position);
                    popWindow.dismiss();
                }
            }
        });
    }

    public void setListener(HomeSearchAddPopupwindowAdapter.onListener listener) {
        this.listener = listener;
    }


    public interface onListener {
        void OnListener(int position);
    }
}

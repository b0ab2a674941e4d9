/*
 * Shows a full-screen drop-down with provinces on the left and, after a province is picked, its
 * cities in a second list. The caller's list gets a 全国 entry inserted at index 0 and is converted
 * into CollegeRangeBean rows for the menu adapter, so a menu position maps directly back to
 * cityList. Picking a province stores it and its cities and reveals the second list; picking a
 * city reports a display name and an area code to onListener and closes. showPopupWindow toggles
 * between opening with an animation and animating out before dismiss.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.CollegeMenuAdapter;
import com.example.infoxmed_android.adapter.home.SecondaryCityAdapter;
import com.example.infoxmed_android.bean.CollegeRangeBean;
import com.example.infoxmed_android.bean.home.CityDictBean;
import com.example.infoxmed_android.utile.AnimationUtil;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;

import java.util.ArrayList;
import java.util.List;

public class CityDialog extends PopupWindow implements SecondaryCityAdapter.onListener {
    private View mView;
    private Context mContext;
    private LinearLayout mLinearlayout;
    private int mCityHeight;
    private List<CityDictBean.DataBean> cityList;
    private List<String> cities;
    private String province;

    public CityDialog(Context context, List<CityDictBean.DataBean> list) {
        super(context);
        mContext = context;
        cityList = list;
        initView();
    }

    private void initView() {
        // A null or empty list returns before any content view or animation target is set, so
        // mView and mLinearlayout stay null.
        if (cityList == null || cityList.isEmpty()) {
            return;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.city_dialog, null);
        setFocusable(true);//设置弹出窗口是否获取焦点,自动设置为true
        setOutsideTouchable(true);//设置外部是否可点击
        setAnimationStyle(R.style.pop_anim);//设置动画
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹窗宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹窗高
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#88000000"));//透明背景
        setBackgroundDrawable(colorDrawable);
        setContentView(mView);
        CityDictBean.DataBean dataBean = new CityDictBean.DataBean();
        dataBean.setProvince("全国");
        List<String> citie = new ArrayList<>();
        citie.add("全国");
        dataBean.setCities(citie);
        // This inserts into the caller's list itself, so building another dialog from the same
        // list adds a second 全国 entry.
        cityList.add(0, dataBean);
        List<CollegeRangeBean.DataBean> collegeRangeBeans = new ArrayList<>();
        // The menu follows cityList order, so a menu position indexes cityList directly, including
        // the added "全国" at 0.
        for (int i = 0; i < cityList.size(); i++) {
            CollegeRangeBean.DataBean collegeRangeBean = new CollegeRangeBean.DataBean();
            // Each sub-item repeats its province as first category, so a city row carries both
            // names.
            collegeRangeBean.setFirst_category(cityList.get(i).getProvince());
            List<CollegeRangeBean.DataBean.SubListBean> subListBeans = new ArrayList<>();
            for (int j = 0; j < cityList.get(i).getCities().size(); j++) {
                CollegeRangeBean.DataBean.SubListBean subListBean = new CollegeRangeBean.DataBean.SubListBean();
                subListBean.setFirstCategory(cityList.get(i).getProvince());
                subListBean.setSecondCategory(cityList.get(i).getCities().get(j));
                subListBeans.add(subListBean);
            }
            collegeRangeBean.setSubList(subListBeans);
            collegeRangeBeans.add(collegeRangeBean);
        }
        mLinearlayout = mView.findViewById(R.id.linearlayout);
        RecyclerView mRecyclerView = mView.findViewById(R.id.recycleView);
        View view = mView.findViewById(R.id.view);
        RecyclerView mSecondaryRecycleView = mView.findViewById(R.id.secondaryRecycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mSecondaryRecycleView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        CollegeMenuAdapter collegeMenuAdapter = new CollegeMenuAdapter(mContext, collegeRangeBeans);
        mRecyclerView.setAdapter(collegeMenuAdapter);
        //二级城市适配器
        SecondaryCityAdapter secondaryCityAdapter = new SecondaryCityAdapter(mContext, cities);
        secondaryCityAdapter.setListener(this);
        mSecondaryRecycleView.setAdapter(secondaryCityAdapter);
        mSecondaryRecycleView.addItemDecoration(new ItemDecorationPowerful(RecyclerView.VERTICAL, mContext.getColor(R.color.color_F1F1F1), PixelUtil.dip2px(mContext, 1)));
        collegeMenuAdapter.setListener(new CollegeMenuAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // province and cities stay set until the next province tap, and OnListener below
                // builds its code from province.
                province = cityList.get(position).getProvince();
                cities = cityList.get(position).getCities();
                secondaryCityAdapter.setList(cityList.get(position).getCities());
                view.setVisibility(View.VISIBLE);
                mSecondaryRecycleView.setVisibility(View.VISIBLE);
            }
        });
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press whose y is greater than the province list's height, e.g. y 900 with an
                // 800-pixel list, dismisses the window and consumes the event; any other touch
                // passes through.
                int height = mRecyclerView.getHeight();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > height) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void showPopupWindow(View view) {
        // The first call shows and animates in; a call while showing animates out and dismisses
        // only when the animation ends.
        if (!isShowing()) {
            showAsDropDown(view);
            AnimationUtil.createAnimation(true, mView, mLinearlayout, null);
        } else {
            AnimationUtil.createAnimation(false, mView, mLinearlayout, new AnimationUtil.AnimInterface() {
                @Override
                public void animEnd() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // On API 24 and up the height is set here instead of staying MATCH_PARENT: with a
            // 2000-pixel screen, anchor bottom 300, anchor height 100 and 5dp as 15 pixels, h is
            // 2000 - 300 + 100 - 15 = 1785.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + anchor.getHeight() - PixelUtil.dip2px(mContext, 5);
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void OnListener(int position, String value) {
        if (listener != null) {
            // 全国 clears the filter with an empty name and code. 全部 reports the province as the
            // name, and any other value reports the city. Either way the code is "@@AND$$area$$" +
            // province + "-" + value, e.g. province P and city C give "@@AND$$area$$P-C".
            if ("全国".equals(value)) {
                listener.OnListener("", "");
            } else {
                listener.OnListener("全部".equals(value) ? province : value, "@@AND$$area$$" + province + "-" + value);
            }
            // Without a listener the selection is ignored and the window stays open.
            dismiss();
        }
    }

    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(String name, String code);
    }
}

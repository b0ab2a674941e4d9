/*
 * Shows a full-screen popup with a two-level category picker: first categories on the left and
 * their second categories on the right. The constructor inserts an "all" entry at the front of the
 * caller's list. It then copies each entry into a CollegeRangeBean for the left adapter. Tapping a
 * left item records firstCategory and fills the right adapter. Tapping a right item reports the
 * choice to the outer listener and dismisses the popup. A tap below the left list's height also
 * dismisses it. showPopupWindow toggles the popup with an open or close animation.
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
import com.example.infoxmed_android.bean.home.CategoryDictBean;
import com.example.infoxmed_android.utile.AnimationUtil;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDialog extends PopupWindow implements SecondaryCityAdapter.onListener {
    private Context mContext;
    /**
     * This is the caller's own list. initView inserts an entry into it at index 0, so the caller
     * sees the change.
     */
    private List<CategoryDictBean.DataBean> departmentList;
    private View mView;
    private LinearLayout mLinearlayout;
    private onListener listener;
    /**
     * Second categories of the most recently tapped first category. It is reassigned on every
     * left-list click.
     */
    private List<String> cities;
    /**
     * First category of the last left-list click.
     */
    private String firstCategory;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public DepartmentDialog(Context mContext, List<CategoryDictBean.DataBean> departmentList) {
        super(mContext);
        this.mContext = mContext;
        this.departmentList = departmentList;
        initView();
    }

    private void initView() {
        // With a null or empty list, the popup gets no content view, size, background or
        // listeners.
        if (departmentList == null || departmentList.isEmpty()) {
            return;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.city_dialog, null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.pop_anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        this.setContentView(mView);

        CategoryDictBean.DataBean dataBean = new CategoryDictBean.DataBean();
        dataBean.setFirstCategory("全部");
        List<String> city = new ArrayList<>();
        city.add("全部");
        dataBean.setSecondCategories(city);
        dataBean.setFirstCategory("全部");
        // Inserting at index 0 makes "全部" the first row. For example, a list of 5 departments
        // becomes 6, and every original department moves down one position. Building a second
        // dialog on the same list inserts a second entry.
        departmentList.add(0, dataBean);

        List<CollegeRangeBean.DataBean> collegeRangeBeans = new ArrayList<>();

        // Each first category is flattened into a CollegeRangeBean. Every sub-entry pairs that
        // first category with one of its second categories, so first category A with [x, y] gives
        // (A, x) and (A, y).
        for (int i = 0; i < departmentList.size(); i++) {
            CollegeRangeBean.DataBean collegeRangeBean = new CollegeRangeBean.DataBean();
            collegeRangeBean.setFirst_category(departmentList.get(i).getFirstCategory());
            List<CollegeRangeBean.DataBean.SubListBean> lists = new ArrayList<>();
            for (int j = 0; j < departmentList.get(i).getSecondCategories().size(); j++) {
                CollegeRangeBean.DataBean.SubListBean subListBean = new CollegeRangeBean.DataBean.SubListBean();
                subListBean.setFirstCategory(departmentList.get(i).getFirstCategory());
                subListBean.setSecondCategory(departmentList.get(i).getSecondCategories().get(j));
                lists.add(subListBean);
            }
            collegeRangeBean.setSubList(lists);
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
        // The right list is filled through setList when a left item is tapped.
        SecondaryCityAdapter secondaryCityAdapter = new SecondaryCityAdapter(mContext, cities);
        secondaryCityAdapter.setListener(this);
        mSecondaryRecycleView.setAdapter(secondaryCityAdapter);
        mSecondaryRecycleView.
                addItemDecoration(new ItemDecorationPowerful(RecyclerView.VERTICAL,
                        mContext.getColor(R.color.color_F1F1F1), PixelUtil.dip2px(mContext, 1)));

        // pos indexes departmentList directly. This works because collegeRangeBeans was built from
        // it in the same order, including the inserted entry.
        collegeMenuAdapter.setListener(new CollegeMenuAdapter.onListener() {
            @Override
            public void OnListener(int pos) {
                firstCategory = departmentList.get(pos).getFirstCategory();
                cities = departmentList.get(pos).getSecondCategories();
                secondaryCityAdapter.setList(departmentList.get(pos).getSecondCategories());
                view.setVisibility(View.VISIBLE);
                mSecondaryRecycleView.setVisibility(View.VISIBLE);
            }
        });


        // Checked before touches reach the content. An ACTION_DOWN whose y lies below the left
        // list's height dismisses the popup and consumes the event. For example, with a list
        // height of 800px, a tap at y=950 closes it. All other events pass through.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int height = mRecyclerView.getHeight();
                final int y = (int) event.getY();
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

    /**
     * Toggles the popup. When hidden, it shows and plays the open animation. When showing, it
     * plays the close animation and dismisses only in animEnd, so the popup stays visible until
     * the animation finishes.
     */
    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
            //动画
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

    /**
     * On API 24 and above, the height is set before calling super so the new size takes effect
     * when shown. For example, a 2000px screen with anchor bottom 300, anchor height 100 and 5dp =
     * 15px gives 2000 - 300 + 100 - 15 = 1785px.
     */
    @Override
    public void showAsDropDown(View anchor) {
        //适配 android 7.0  这里写成 >= 方便适配以后的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //得到 anchor 在屏幕上的可见区域
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);

            //这里设置弹框的高度 = 屏幕高度 - anchor 底部的 Y 坐标 + anchor 自身高度 - 5dp
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + anchor.getHeight() - PixelUtil.dip2px(mContext, 5));
        }
        super.showAsDropDown(anchor);
    }


    @Override
    public void OnListener(int pos,String value) {
        if (listener != null) {
            if("全部".equals(value)) {
                listener.OnListener("","");
            }else {
                listener.OnListener("全部".equals(value)? firstCategory : value,"@@AND$$keshi$$"+value);
            }

            dismiss();

        }


    }

    /**
     * Receives the chosen first category and the marked second-category string.
     */
    public interface onListener {
        public void OnListener(String firstCategory,String secondaryCity);
    }
}

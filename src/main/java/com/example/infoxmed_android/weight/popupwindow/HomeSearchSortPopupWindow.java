/*
 * Presents a full-width sort menu of five choices under an anchor view, marking the current choice
 * and reporting a new one as an integer sort code. The constructor takes the starting code,
 * initView wires the rows and highlights that code, and onClick stores the tapped code,
 * rehighlights, notifies the listener and closes the menu. Closing is animated: dismiss() runs
 * AnimationUtil's exit animation and only then calls dismissPopup, which is the plain
 * PopupWindow.dismiss. The showAsDropDown overrides set an explicit height on Android N and later
 * so the menu reaches from the anchor down the screen.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.utile.AnimationUtil;

public class HomeSearchSortPopupWindow extends PopupWindow implements View.OnClickListener {
    View mView;
    private Activity activity;
    private onListener listener;
    private LinearLayout lin_id;
    private RelativeLayout rlPertinence, rlIf, rlReleaseDate, rlAdopted, rlApprove;
    private ImageView ivPertinence, ivIf, ivReleaseDate, ivAdopted, ivApprove;
    private TextView tvDependency, tvIf, tvDate, tvAdopted, tvDefault;
    /**
     * Current sort code; taps produce only 0, 1, 2, 3 and 5, and judgMentView highlights no row
     * for any other value.
     */
    private int mSortType = 5;

    /**
     * Relies on PopupWindow's no-argument constructor; all setup comes from the activity in
     * initView.
     */
    public HomeSearchSortPopupWindow(Activity activity, int sort) {
        this.activity = activity;
        mSortType = sort;
        initView();
    }

    /**
     * Toggles: a call while the menu is showing closes it through dismissPopup, skipping the exit
     * animation.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAsDropDown(parent);
            AnimationUtil.createAnimation(true, mView, lin_id, null);
        } else {
            dismissPopup();
        }
    }

    public void dismissPopup() {
        super.dismiss();
    }

    /**
     * Because this override defers super.dismiss until the animation ends, any dismiss() call,
     * including the view_id tap below, keeps the popup on screen while the animation plays.
     */
    @Override
    public void dismiss() {
        AnimationUtil.createAnimation(false, mView, lin_id, new AnimationUtil.AnimInterface() {

            @Override
            public void animEnd() {
                dismissPopup();
            }
        });
    }

    private void initView() {
        //设置视图的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置视图的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //导入布局
        mView = LayoutInflater.from(activity).inflate(R.layout.home_popupwindow_sort_layout, null);
        // Width and height are both MATCH_PARENT at this point, and the showAsDropDown overrides
        // may replace the height before showing.
        setContentView(mView);
        //设置背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置具体参数
        setAnimationStyle(R.style.pop_anim);
        setOutsideTouchable(true);// 设置可以触摸弹出框以外的区域
        setFocusable(true);

        lin_id = mView.findViewById(R.id.lin_id);

        rlPertinence = mView.findViewById(R.id.rl_pertinence);
        ivPertinence = mView.findViewById(R.id.iv_pertinence);
        rlIf = mView.findViewById(R.id.rl_if);
        ivIf = mView.findViewById(R.id.iv_if);
        rlReleaseDate = mView.findViewById(R.id.rl_release_date);
        ivReleaseDate = mView.findViewById(R.id.iv_release_date);
        rlAdopted = mView.findViewById(R.id.rl_adopted);
        ivAdopted = mView.findViewById(R.id.iv_adopted);
        rlApprove = mView.findViewById(R.id.rl_approve);
        ivApprove = mView.findViewById(R.id.iv_approve);
        tvDependency = mView.findViewById(R.id.tv_dependency);
        tvIf = mView.findViewById(R.id.tv_if);
        tvDate = mView.findViewById(R.id.tv_date);
        tvAdopted = mView.findViewById(R.id.tv_adopted);
        tvDefault = mView.findViewById(R.id.tv_default);

        // view_id is a separate area of the layout whose tap closes the menu with the exit
        // animation.
        View viewId = mView.findViewById(R.id.view_id);
        rlPertinence.setOnClickListener(this);
        rlIf.setOnClickListener(this);
        rlReleaseDate.setOnClickListener(this);
        rlAdopted.setOnClickListener(this);
        rlApprove.setOnClickListener(this);

        // Applies the starting code passed to the constructor before the menu is first shown.
        judgMentView();
        viewId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pertinence:
                mSortType = 0;
                judgMentView();
                break;
            case R.id.rl_if:
                mSortType = 1;
                judgMentView();
                break;
            case R.id.rl_release_date:
                mSortType = 2;
                judgMentView();
                break;
            case R.id.rl_adopted:
                mSortType = 3;
                judgMentView();
                break;
            case R.id.rl_approve:
                mSortType = 5;
                judgMentView();
                break;
        }
        // Without a listener the highlight moves but the menu stays open and nothing is reported.
        // The value passed as position is the sort code, for example 5 for rl_approve, not a row
        // index.
        if (listener != null) {
            listener.OnListener(mSortType);
            dismiss();
        }
    }

    /**
     * Resets all five rows to hidden icon, grey text and normal weight, then marks only the row
     * for mSortType, so one row or none ends up highlighted.
     */
    private void judgMentView() {
        ivPertinence.setVisibility(View.GONE);
        ivIf.setVisibility(View.GONE);
        ivReleaseDate.setVisibility(View.GONE);
        ivAdopted.setVisibility(View.GONE);
        ivApprove.setVisibility(View.GONE);

        tvDependency.setTextColor(Color.parseColor("#666666"));
        tvIf.setTextColor(Color.parseColor("#666666"));
        tvDate.setTextColor(Color.parseColor("#666666"));
        tvAdopted.setTextColor(Color.parseColor("#666666"));
        tvDefault.setTextColor(Color.parseColor("#666666"));

        tvDependency.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvIf.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvDate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvAdopted.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvDefault.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Code 5 maps to the rl_approve row and tv_default text; there is no case for 4.
        switch (mSortType) {
            case 0:
                ivPertinence.setVisibility(View.VISIBLE);
                tvDependency.setTextColor(Color.parseColor("#4B639F"));
                tvDependency.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 1:
                ivIf.setVisibility(View.VISIBLE);
                tvIf.setTextColor(Color.parseColor("#4B639F"));
                tvIf.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                ivReleaseDate.setVisibility(View.VISIBLE);
                tvDate.setTextColor(Color.parseColor("#4B639F"));
                tvDate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3:
                ivAdopted.setVisibility(View.VISIBLE);
                tvAdopted.setTextColor(Color.parseColor("#4B639F"));
                tvAdopted.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 5:
                ivApprove.setVisibility(View.VISIBLE);
                tvDefault.setTextColor(Color.parseColor("#4B639F"));
                tvDefault.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(int position);
    }

    /**
     * On API 24 and later the MATCH_PARENT height is replaced with screen height minus the
     * anchor's visible bottom plus the anchor's height. Example: a 2000 px screen, a visible
     * bottom of 300 px and an anchor 100 px tall give 1800 px.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + anchor.getHeight();
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Same height rule as the one-argument overload, applied before the offsets are passed on.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + anchor.getHeight();
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}

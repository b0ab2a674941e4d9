/*
 * A sort-order dropdown offering five rows that reports the picked row's numeric code to an
 * onListener. The constructor inflates the layout, wires the rows and at once shows an inner
 * PopupWindow below the anchor, sized to the screen height left after the caller's height and the
 * status bar. A row click sets mSortType, then judgMentView resets every row, notifies the
 * listener, highlights the chosen row and dismisses; show() reopens the same window.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.utile.ScreenUtils;

public class NaturalSortPopupwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view,mView;
    /**
     * Amount the caller wants taken off the popup height, on top of the status bar.
     */
    private int height;
    private ImageView ivPertinence, ivIf, ivReleaseDate, ivAdopted, ivApprove;
    private RelativeLayout rlPertinence, rlIf, rlReleaseDate, rlAdopted, rlApprove;
    private TextView tvDependency, tvIf, tvDate, tvAdopted, tvDefault;
    /**
     * Codes in use are 0, 1, 2, 3 and 5; onClick never sets 4. Starts at 1, but no highlight is
     * applied from it until a row is picked.
     */
    private int mSortType = 1;
    /**
     * The window actually shown and dismissed; it holds mView and is focusable, so it takes input
     * while open.
     */
    private final PopupWindow popWindow;


    private onListener listener;

    public interface onListener {
        void OnListener(int type);
    }

    public NaturalSortPopupwindow(Context context, View view, int height) {
        super(context);
        this.context = context;
        this.view = view;
        this.height = height;
        mView = LayoutInflater.from(context).inflate(R.layout.natural_sort_layout, null, false);
        initView();

        // Example: a screen height of 2000, a height argument of 300 and a status bar of 80 give a
        // popup 1620 tall.
        int heightScreen = ScreenUtils.getScreenHeight(context) - height - ScreenUtils.getStatusBarHeight(context);
        popWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, heightScreen, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Being outside-touchable with a background set, the window closes on taps outside it.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown during construction, so callers see the popup without calling show(); a listener
        // set right after construction is in place before any row can be tapped.
        popWindow.showAsDropDown(view);
    }

    private void initView() {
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
        View view_id = mView.findViewById(R.id.view_id);

        // All five rows share the onClick below; the close view gets its own handler.
        rlPertinence.setOnClickListener(this);
        rlIf.setOnClickListener(this);
        rlReleaseDate.setOnClickListener(this);
        rlAdopted.setOnClickListener(this);
        rlApprove.setOnClickListener(this);
        // Tapping this view closes the popup without notifying the listener or changing mSortType.
        view_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each row to its sort code. Picking the current row again still notifies the
        // listener.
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
    }

    /**
     * Clears every row to grey, normal weight and hidden tick, then highlights only the row for
     * mSortType.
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

        // The listener receives the new mSortType before the highlight is applied and before dismissal.
        if (listener != null) {
            listener.OnListener(mSortType);
        }
        // Code 4 has no case here, matching onClick, which never sets it.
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
        // Every pick ends with dismissal, so show() must be called before the next pick.
        popWindow.dismiss();
    }

    public void show(){
        // Reuses the same window and views, so the previous pick stays highlighted.
        popWindow.showAsDropDown(view);
    }
    public void setListener(onListener listener) {
        this.listener = listener;
    }
}

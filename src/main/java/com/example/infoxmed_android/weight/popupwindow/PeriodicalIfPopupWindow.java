/*
 * A popup for entering a low and a high IF value that reports them as one "low-high" string, or a
 * clear event, to its onListener. Every constructor inflates the form, builds an inner full-size
 * focusable PopupWindow and shows it at once through show(), which places it below the anchor view
 * stored by the first constructor. Reset empties both fields and signals a clear, confirm checks
 * that both fields hold text before sending the pair, and tapping lin_data just closes the window.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.utile.ScreenUtils;
import com.hjq.toast.ToastUtils;

public class PeriodicalIfPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mView,lView;
    private Activity mActivity;
    private EditText etLowIf, etHighIf;
    /**
     * Inner window holding the inflated form; show() and every dismiss act on it.
     */
    private PopupWindow popWindow;

    private onListener listener;

    public interface onListener {
        void OnListener(String content);

        void OnClearListener();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public PeriodicalIfPopupWindow(Context context, View view, Activity activity) {
        super(context);
        this.mContext = context;
        this.mView = view;
        this.mActivity = activity;
        iitView();
    }

    public PeriodicalIfPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        iitView();
    }

    public PeriodicalIfPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        iitView();
    }

    private void iitView() {
        lView = LayoutInflater.from(mContext).inflate(R.layout.permission_aim_dialog, null, false);
        etLowIf = lView.findViewById(R.id.et_low_if);
        etHighIf = lView.findViewById(R.id.et_high_if);
        TextView tvReset = lView.findViewById(R.id.tv_reset);
        TextView tvConfirm = lView.findViewById(R.id.tv_confirm);
        LinearLayout linData = lView.findViewById(R.id.lin_data);
        tvReset.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        linData.setOnClickListener(this);
        popWindow = new PopupWindow(lView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        // Pans the content when the keyboard opens so the focused field stays visible.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWindow.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reset:
                // Reset notifies the listener and closes even when both fields were already empty.
                etLowIf.setText("");
                etHighIf.setText("");
                if (listener != null){
                    listener.OnClearListener();
                }
                popWindow.dismiss();
                break;
            case R.id.tv_confirm:
                // Only one toast appears per tap, naming the low field first when both are empty.
                if (etLowIf.getText().toString().isEmpty() || etHighIf.getText().toString().isEmpty()){
                    if (etLowIf.getText().toString().isEmpty()){
                        ToastUtils.show("请输入最低IF值");
                    }else if (etHighIf.getText().toString().isEmpty()){
                        ToastUtils.show("请输入最高IF值");
                    }
                }else {
                    // Values are sent as typed, without parsing: 3 and 10 give "3-10". With no
                    // listener set the window stays open.
                    if (listener != null){
                        listener.OnListener(etLowIf.getText().toString() + "-" + etHighIf.getText().toString());
                        popWindow.dismiss();
                    }
                }
                break;
            case R.id.lin_data:
                popWindow.dismiss();
                break;
        }
    }

    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            mView.getLocationInWindow(location);
            // y is the anchor's bottom edge in window coordinates, where the popup's top is
            // placed.
            int y = location[1] + mView.getHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // Example: screen height 2000, navigation bar 100 and y 400 give a height of 1680.
                int autoHeight = ScreenUtils.getScreenHeight(mContext)
                        + ScreenUtils.getNavigationBarHeight(mContext) - y - 20;
                popWindow.setHeight(autoHeight);
            }
            popWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0, y);
        } else {
            // Before N the popup drops down from the anchor at the MATCH_PARENT height set when it
            // was built.
            popWindow.showAsDropDown(mView);
        }
    }
}

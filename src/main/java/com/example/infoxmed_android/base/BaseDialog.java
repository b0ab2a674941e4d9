package com.example.infoxmed_android.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.example.infoxmed_android.R;

/**
 * A Dialog holding getLayoutId(). Subclasses find their views in mDialog right after super(context).
 * Gravity and width are applied in show(), so subclasses may use their own fields there.
 */
public abstract class BaseDialog {
    protected Dialog mDialog;
    protected Context mContext;

    public BaseDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.DialogStyle);
        mDialog.setContentView(getLayoutId());
        mDialog.setCanceledOnTouchOutside(isTouchCancle());
    }

    public abstract int getLayoutId();

    public boolean isTouchCancle() {
        return false;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Pixels left free beside the dialog, half on each side.
     */
    public int getMarginLeftRight() {
        return 0;
    }

    public void show() {
        Window window = mDialog.getWindow();
        int margin = getMarginLeftRight() / 2;
        window.getDecorView().setPadding(margin, 0, margin, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = getGravity();
        window.setAttributes(lp);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}

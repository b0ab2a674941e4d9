/*
 * Wraps a plain Dialog built on demand. builder() must be called before show or cancle. Until then
 * dialog is null and both calls do nothing. builder inflates the layout, connects both clickable
 * views to onClick, and sizes the window to full width with 50dp side padding, centered. Cancel
 * closes the dialog. tvLeave opens a web page built from the invitation link and the stored token,
 * and leaves the dialog open.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.PixelUtil;
import com.example.infoxmed_android.utile.SpzUtils;

public class FirstTimeLogDialog implements View.OnClickListener {


    private Context context;
    private Dialog dialog;

    public FirstTimeLogDialog(Context context) {
        this.context = context;
    }

    public FirstTimeLogDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.firsttimeloglayout, null);
        // 获取自定义Dialog布局中的控件
        ImageView mIvDismiss = view.findViewById(R.id.cancel);
        TextView tvLeave = view.findViewById(R.id.tvLeave);
        mIvDismiss.setOnClickListener(this);
        tvLeave.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();

        // Because the width is MATCH_PARENT, this padding is what narrows the content. On a
        // 360dp-wide screen, the content is 360 - 50 - 50 = 260dp wide.
        dialogWindow.getDecorView().setPadding(PixelUtil.dip2px(context, 50), 0, PixelUtil.dip2px(context, 50), 0);


        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
        lp.gravity = Gravity.CENTER;   // 显示在屏幕正中
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
        return this;
    }

    public void show() {
        // Null until builder() has run, so show has no effect before then.
        if (dialog != null) {
            dialog.show();
        }

    }


    public void cancle() {
        if (dialog != null) {
            dialog.cancel();
        }
    }


    /**
     * Handles both views wired in builder().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                cancle();
                break;
            case R.id.tvLeave:
                Bundle bundle = new Bundle();
                // The stored token is appended directly to the invitation link. The dialog is not
                // dismissed after the page opens.
                bundle.putString("url", LinkWeb.invitationVip + SpzUtils.getString("token"));
                IntentUtils.getIntents().Intent(context, BaseWebViewActivity.class, bundle);

                break;
        }
    }
}

/*
 * Fills the four texts from the constructor arguments and wires both buttons. The listener may be
 * set later with setListener, because it is read only when confirm is tapped.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.utile.PixelUtil;

/**
 * A title, a message and two buttons. Both close the dialog; only the confirm button calls the
 * listener.
 */
public class ServiceAlertDialog extends BaseDialog {
    /**
     * Null until setListener is called; the confirm tap checks for it.
     */
    private onListener listener;

    public ServiceAlertDialog(Context context, String title, String content, String cancel, String confirm) {
        super(context);
        TextView tvTitle = mDialog.findViewById(R.id.tv_alert_title);
        TextView tvContent = mDialog.findViewById(R.id.tv_alert_content);
        TextView tvCancel = mDialog.findViewById(R.id.tv_alert_cancel);
        TextView tvConfirm = mDialog.findViewById(R.id.tv_alert_confirm);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(cancel);
        tvConfirm.setText(confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener runs after the dialog is gone;
                // with no listener set, confirm acts like cancel.
                dismiss();
                if (listener != null) {
                    listener.OnListener();
                }
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_alert_dialog_layout;
    }

    @Override
    public int getMarginLeftRight() {
        // Side margin of 80 dp, converted to pixels for the device density.
        return PixelUtil.dip2px(mContext, 80);
    }

    public interface onListener {
        void OnListener();
    }
}

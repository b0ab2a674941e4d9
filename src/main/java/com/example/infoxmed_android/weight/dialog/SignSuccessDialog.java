/*
 * Puts the reward after a fixed prefix and closes on the OK button or an outside touch.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;

/**
 * Tells that today's check-in is done and the points it earned.
 */
public class SignSuccessDialog extends BaseDialog {

    /**
     * The reward is appended as given, so "10积分" shows "签到成功，获得10积分".
     */
    public SignSuccessDialog(Context context, String reward) {
        super(context);
        ((TextView) mDialog.findViewById(R.id.tv_sign_reward)).setText("签到成功，获得" + reward);
        mDialog.findViewById(R.id.tv_sign_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign_success;
    }

    @Override
    public boolean isTouchCancle() {
        // An outside touch closes it as well.
        return true;
    }
}

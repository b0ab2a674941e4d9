package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;
import com.example.infoxmed_android.utile.PixelUtil;

/**
 * Tells a non-member that the content is for members only. It only informs: its one button
 * closes it.
 */
public class MmemberDialog extends BaseDialog {

    public MmemberDialog(Context context) {
        super(context);
    }

    public MmemberDialog builder() {
        mDialog.findViewById(R.id.tv_member_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mmember_dialog_layout;
    }

    @Override
    public int getMarginLeftRight() {
        return PixelUtil.dip2px(mContext, 80);
    }
}

package com.example.infoxmed_android.weight.loading;

import android.content.Context;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;

/**
 * A spinner with a message while a request runs; a tap outside does not close it.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        TextView tvMessage = mDialog.findViewById(R.id.tv_loading_msg);
        tvMessage.setText(message);
    }

    public void close() {
        dismiss();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_dialog_layout;
    }
}

package com.example.infoxmed_android.weight.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;

/**
 * Tells the user how to reach customer service (the feedback entry of the doctor and hospital
 * pages), under the given title.
 */
public class MyCommunityDialog extends BaseDialog {

    public MyCommunityDialog(Activity activity, String title) {
        super(activity);
        ((TextView) mDialog.findViewById(R.id.tv_title)).setText(title);
        mDialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public MyCommunityDialog builder() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_community;
    }

    @Override
    public boolean isTouchCancle() {
        return true;
    }
}

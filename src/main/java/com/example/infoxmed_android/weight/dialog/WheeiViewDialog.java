package com.example.infoxmed_android.weight.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;

/**
 * A year wheel at the bottom of the screen (FIRST_YEAR to LAST_YEAR, the newest year of the fund
 * data); "确定" reports the chosen year.
 */
public class WheeiViewDialog extends BaseDialog {
    public static final int FIRST_YEAR = 2000;
    public static final int LAST_YEAR = 2023;
    private final NumberPicker npYear;
    private onListener listener;

    public interface onListener {
        void OnListener(String year);
    }

    public WheeiViewDialog(Activity activity) {
        super(activity);
        npYear = mDialog.findViewById(R.id.np_year);
        npYear.setMinValue(FIRST_YEAR);
        npYear.setMaxValue(LAST_YEAR);
        npYear.setWrapSelectorWheel(false);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.OnListener(String.valueOf(npYear.getValue()));
                }
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wheel_year;
    }

    @Override
    public boolean isTouchCancle() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Shows the wheel at the given year (at the newest year when it is no year).
     */
    public void show(String year) {
        try {
            npYear.setValue(Integer.parseInt(year));
        } catch (NumberFormatException e) {
            npYear.setValue(LAST_YEAR);
        }
        show();
    }
}

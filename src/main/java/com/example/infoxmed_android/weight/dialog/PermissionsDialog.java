package com.example.infoxmed_android.weight.dialog;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseDialog;

/**
 * Explains why the map pages ask for the location permission while the system asks for it.
 */
public class PermissionsDialog extends BaseDialog {

    public PermissionsDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permissions;
    }
}

package com.example.infoxmed_android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SharedPreferencesUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.StatusBarUtil;
import com.example.infoxmed_android.utile.SystemUtil;

/**
 * onCreate sets the layout from intiLayout(), then calls initView() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUseFullScreenMode()) {
            StatusBarUtil.setLightStatusBar(this, false, true);
        }
        setContentView(intiLayout());
        initView();
        initData();
    }

    /**
     * true lays the content under a transparent status bar.
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * Logged in means a token is stored. When there is none, the login screen is opened and false
     * returned.
     */
    public boolean isLogin() {
        if (SystemUtil.isLogin()) {
            return true;
        }
        startActivity(LoginActivity.class);
        return false;
    }

    /**
     * Member as the server said in the user profile (vipStatus 1), or on a partner network
     * (system/getPartnerIpInfo).
     */
    public boolean isVip() {
        return SpzUtils.getInt("vipStatus", 0) == 1
                || SharedPreferencesUtil.getBoolean(this, "vipIp", "isPartnerIp", false);
    }

    public void startActivity(Class<?> cls) {
        IntentUtils.getIntents().Intent(this, cls, null);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showInput(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInput() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

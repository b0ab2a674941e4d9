package com.example.infoxmed_android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.home.TodayUserTimeBean;
import com.example.infoxmed_android.db.MyDao;
import com.example.infoxmed_android.utile.DateUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SharedPreferencesUtil;
import com.example.infoxmed_android.utile.SharedPreferencesUtils;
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

    private long resumedAt;

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    /**
     * The seconds this screen was in front are study time of the user logged in: added to the
     * unreported "time" and to the user's row of today, which the home ticker shows.
     */
    @Override
    protected void onPause() {
        super.onPause();
        long seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000;
        if (!SystemUtil.isLogin() || seconds <= 0) {
            return;
        }
        SharedPreferencesUtils.putLong("time", SharedPreferencesUtils.getLong("time", 0) + seconds);
        int userId = Integer.parseInt(SharedPreferencesUtil.getString(this, "user", "userId", "0"));
        String day = DateUtils.getDay(DateUtils.format_sign);
        MyDao dao = App.getDatabase().MyDao();
        if (dao.addTodayUserTime(userId, day, seconds) == 0) {
            TodayUserTimeBean bean = new TodayUserTimeBean();
            bean.userId = userId;
            bean.day = day;
            bean.userTime = seconds;
            dao.insertTodayUserTime(bean);
        }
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

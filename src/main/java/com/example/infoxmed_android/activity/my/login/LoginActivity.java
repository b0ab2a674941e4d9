/*
 * Drives two login modes from one click handler. The isCodeLogin flag, flipped by the switch text,
 * decides which field is read, which JSON key carries it and which endpoint the presenter posts
 * to. The SMS-code button hands the phone to a fresh GetCodeManager, and only that manager's
 * success starts the countdown on the button. The presenter answers through success(Object). Only
 * a LoginBean with code 0 and data leads on, and the screen closes only after the follow-up
 * profile request succeeds.
 */
package com.example.infoxmed_android.activity.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.manager.GetCodeManager;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.LoginBean;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.JumpUtil;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.RegexUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CountDownTimerTextView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Login with phone and password, or phone and SMS code. On success the token is stored, the
 * profile is loaded and the device registered, MessageEvent 1001 tells the app, and the screen
 * closes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, MyView {
    private static final String PLEASE_PHONE_NUMBER = "请输入正确的手机号";
    private EditText mEtPhone;
    private EditText mEtPassword;
    private EditText mEtCode;
    private LinearLayout mLinCode;
    private CountDownTimerTextView mTvGetCode;
    private TextView mTvSwitch;
    /**
     * Built with this activity as its view, so answers to getpost come back through success and
     * error below.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Reused for every submit and cleared first, so a key from the other mode (passWord or
     * verifyCode) is never sent along.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private GetCodeManager getCodeManager;
    /**
     * false means password login. Each tap on the switch flips it, together with the visible field
     * and the switch text.
     */
    private boolean isCodeLogin = false;

    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("登录").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtPhone = findViewById(R.id.et_login_phone);
        mEtPassword = findViewById(R.id.et_login_password);
        mEtCode = findViewById(R.id.et_login_code);
        mLinCode = findViewById(R.id.lin_login_code);
        mTvGetCode = findViewById(R.id.tv_login_get_code);
        mTvSwitch = findViewById(R.id.tv_login_switch);
    }

    @Override
    public void initData() {
        mTvGetCode.setOnClickListener(this);
        mTvSwitch.setOnClickListener(this);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read once before the switch so every branch sees the same trimmed phone. The switch and
        // register branches do not use it.
        String phone = mEtPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_login_switch:
                // Text typed in the hidden field stays there but is not sent, because submit reads
                // only the field of the current mode.
                isCodeLogin = !isCodeLogin;
                mLinCode.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
                mEtPassword.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
                mTvSwitch.setText(isCodeLogin ? "密码登录" : "验证码登录");
                break;
            case R.id.tv_login_get_code:
                if (!RegexUtil.isMobileNumber(phone)) {
                    Toast.makeText(this, PLEASE_PHONE_NUMBER, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A manager from an earlier tap is detached first, so a late answer to that
                // request can neither start the countdown nor show a toast.
                if (getCodeManager != null) {
                    getCodeManager.destroy();
                }
                getCodeManager = new GetCodeManager(this, new GetCodeManager.OnGetCodeListener() {
                    @Override
                    public void onGetCodeSuccess() {
                        mTvGetCode.startCountDown();
                    }

                    @Override
                    public void onGetCodeFailure(String message) {
                        ToastUtil.showTextErrorToast(LoginActivity.this, message);
                    }
                });
                getCodeManager.getCode(phone);
                break;
            case R.id.tv_login_submit:
                // A true result from NoDoubleClick.check(1000L) ends the tap without sending
                // anything.
                if (NoDoubleClick.check(1000L)) return;
                if (!RegexUtil.isMobileNumber(phone)) {
                    Toast.makeText(this, PLEASE_PHONE_NUMBER, Toast.LENGTH_SHORT).show();
                    return;
                }
                // In code mode the SMS-code field is read, otherwise the password field. For
                // example, in code mode with "123456" typed, secret is "123456".
                String secret = (isCodeLogin ? mEtCode : mEtPassword).getText().toString().trim();
                if (secret.isEmpty()) {
                    Toast.makeText(this, isCodeLogin ? "请输入验证码" : "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, password mode with phone 13800000000 and password abc posts a body
                // with phone "13800000000" and passWord "abc" to user/loginByPassword.
                map.clear();
                map.put("phone", phone);
                map.put(isCodeLogin ? "verifyCode" : "passWord", secret);
                presenter.getpost(isCodeLogin ? "user/loginByCode" : "user/loginByPassword", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), LoginBean.class);
                break;
            case R.id.tv_login_register:
                JumpUtil.mNewJump(this, "activity.my.login.NewUserRegistrationActivity");
                break;
        }
    }

    @Override
    public void success(Object data) {
        // Results of any other type are ignored here.
        if (data instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) data;
            // A nonzero code or missing data shows the server's message and keeps the screen open,
            // with nothing stored.
            if (loginBean.getCode() != 0 || loginBean.getData() == null) {
                ToastUtil.showTextErrorToast(this, loginBean.getMsg());
                return;
            }
            // The token and the trial-tips flag are stored before getUser is called.
            SpzUtils.putString("token", loginBean.getData().getObj().getToken());
            SpzUtils.putBoolean("isShowTrialVipTips", loginBean.getData().getObj().isShowTrialVipTips());
            OkHttpUtil.getUser(new NetworkCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Device registration, event 1001 and finish run only after the profile
                    // arrives. If getUser fails, the token stays stored and the screen stays open.
                    OkHttpUtil.putDevices(LoginActivity.this);
                    EventBus.getDefault().post(new MessageEvent(null, 1001));
                    finish();
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    @Override
    public void error(String error) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getCodeManager != null) {
            getCodeManager.destroy();
        }
    }
}

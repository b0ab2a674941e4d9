/*
 * Runs a two-step phone-number registration screen that switches between three panels of one
 * layout by changing their visibility. In step one the user enters a number and ticks the
 * agreement box, and the server is asked whether the number is already registered. If it is not,
 * the second panel collects an SMS code and a password entered twice, and posts them for
 * registration. Every server reply arrives in success(), which branches on the reply's bean type,
 * so the shared map is cleared and refilled before each request. After a successful registration
 * the login button stores the returned token, fetches user info and closes the screen.
 */
package com.example.infoxmed_android.activity.my.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.manager.GetCodeManager;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.bean.LoginBean;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.PersonalBean;
import com.example.infoxmed_android.bean.my.RegisterBean;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.ButtonUtils;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.RegexUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.SystemUtil;
import com.example.infoxmed_android.utile.TitleBuilder;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.ClearableEditText;
import com.example.infoxmed_android.weight.CountDownTimerTextView;
import com.example.infoxmed_android.weight.dialog.ServiceAlertDialog;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements MyView so that the presenter built with this activity delivers parsed replies back to
 * success() and error().
 */
public class NewUserRegistrationActivity extends BaseActivity implements View.OnClickListener, MyView {

    private ClearableEditText mEtPhone;
    private LinearLayout mLinFirst;
    private TextView mTvNextStep;
    private CheckBox mCbSelected;
    private TextView mTvService;
    private LinearLayout mLinAgreement;
    private TextView mTvPhone;
    private CountDownTimerTextView mCountDownTimerTextView;
    private ClearableEditText mEtCode;
    private ClearableEditText mEtNewPassword;
    private ClearableEditText mEtConfirmNewPassword;
    private LinearLayout mLinSecond;
    private TextView mTvSure;
    private TextView mTvLogin;
    private RelativeLayout mRelativeModifiedSuccess;
    /**
     * Built with this activity as its view, so the reply to every getpost call comes back through
     * success on this object.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Request body fields shared by all three requests; each branch clears it first so keys from
     * an earlier request are not sent again, e.g. the user-info request goes out as an empty JSON
     * object.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Captured when next step is pressed and reused for the masked hint, the code request and the
     * registration body, so edits to the phone field after that point are not picked up.
     */
    private String phone;
    /**
     * Set only by a registration reply with code 0; read when the login button is pressed.
     */
    private LoginBean.DataBean loginBeanData;
    /**
     * A new instance is made on each startCountDown call, and the latest one is released in
     * onDestroy.
     */
    private GetCodeManager getCodeManager;
    private static final String PASSWORD_NOT_SPECIFIED = "密码不规范，重新输入";
    private static final String PASSWORD_MISMATCH = "两次密码输入不一致";
    private static final String PLEASE_PHONE_NUMBER = "请输入正确的手机号";

    @Override
    public int intiLayout() {
        // The base class inflates this layout; all three panels live in it and are shown or hidden
        // by visibility.
        return R.layout.activity_clinical_case;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("新用户注册").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtPhone = findViewById(R.id.et_phone);
        mLinFirst = findViewById(R.id.lin_first);
        mTvNextStep = findViewById(R.id.tv_next_step);
        mCbSelected = findViewById(R.id.cb_selected);
        mTvService = findViewById(R.id.tv_service);
        mLinAgreement = findViewById(R.id.lin_agreement);
        mTvPhone = findViewById(R.id.tv_phone);
        mCountDownTimerTextView = findViewById(R.id.countDownTimerTextView);
        mEtCode = findViewById(R.id.et_code);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtConfirmNewPassword = findViewById(R.id.et_confirm_new_password);
        mLinSecond = findViewById(R.id.lin_second);
        mTvSure = findViewById(R.id.tv_sure);
        mTvLogin = findViewById(R.id.tv_login);
        mRelativeModifiedSuccess = findViewById(R.id.relative_modified_success);
    }

    @Override
    public void initData() {
        initService();
        initTextChanged();
        // tv_sure is not wired here: refresh attaches this listener only once the code and both
        // password fields are non-empty.
        mTvNextStep.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next_step:
                //防双击
                if (ButtonUtils.isFastDoubleClick(R.id.tv_next_step)) {
                    return;
                }
                this.phone = mEtPhone.getText().toString();
                // Any length other than 11 does nothing and shows no message; the button's
                // background from initTextChanged is the only cue.
                if (phone != null && phone.length() == 11){
                    // While the box is unchecked the agreement row shakes and nothing is sent;
                    // this runs before the number format check.
                    if (!mCbSelected.isChecked()) {
                        //checkbox抖动动画
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);
                        mLinAgreement.startAnimation(animation);
                        return;
                    }
                    // Length alone is not enough: the number must also match the mobile-number
                    // pattern before the server is asked.
                    if (RegexUtil.isMobileNumber(phone)){
                        map.clear();
                        map.put("phone", phone);
                        // The reply is parsed as a RegisterBean and handled in success.
                        presenter.getpost("user/isRegister", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), RegisterBean.class);
                    }else {
                        Toast.makeText(this, PLEASE_PHONE_NUMBER, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_login:
                //保存登录信息并获取用户信息
                if(loginBeanData!=null){
                    SpzUtils.putString("token" , loginBeanData.getObj().getToken());
                    boolean showTips = loginBeanData.getObj().isShowTrialVipTips();
                    SpzUtils.putBoolean("isShowTrialVipTips",showTips);
                }
                map.clear();
                presenter.getpost("user/getUserInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), PersonalBean.class);

                break;
            case R.id.tv_sure:
                //防双击
                if (NoDoubleClick.check(1000L)) return;
                String newPassword = mEtNewPassword.getText().toString();
                String confirmPassword = mEtConfirmNewPassword.getText().toString();
                // Both entries must match the password pattern before they are compared, so a
                // malformed pair shows the format message rather than the mismatch one.
                if (!RegexUtil.isPassword(newPassword)||!RegexUtil.isPassword(confirmPassword)){
                    Toast.makeText(this, PASSWORD_NOT_SPECIFIED, Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = mEtCode.getText().toString();
                // The code is sent as typed; only its non-emptiness is enforced, through refresh.
                if (newPassword.equals(confirmPassword)) {
                    map.clear();
                    map.put("phone", phone);
                    map.put("enterpriseId", "0");
                    map.put("passWord", newPassword);
                    map.put("verifyCode", code);
                    map.put("registerFrom", "Android-手机号密码注册");
                    // The reply is parsed as a LoginBean and handled in success.
                    presenter.getpost("user/registerByPassword", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), LoginBean.class);
                } else {
                    Toast.makeText(this, PASSWORD_MISMATCH, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void success(Object data) {
        //要先判断是不是注册过了
        if (data instanceof RegisterBean){
            // true means the number already has an account.
            boolean isRegister = ((RegisterBean) data).getData();
            if (isRegister){
                // The dialog's confirm listener finishes this activity; the number entry stays on
                // step one.
                ServiceAlertDialog dialog = new ServiceAlertDialog(this, "温馨提示", "该手机号已注册，请前往登录", "取消", "确定");
                dialog.setListener(new ServiceAlertDialog.onListener() {
                    @Override
                    public void OnListener() {
                        finish();
                    }
                });
                dialog.show();
            }else {
                // Moves to step two by hiding the number entry and success panels.
                mLinFirst.setVisibility(View.GONE);
                mRelativeModifiedSuccess.setVisibility(View.GONE);
                mLinSecond.setVisibility(View.VISIBLE);
                String phoneTip = "";
                // Masks the middle four digits, e.g. 13812345678 is shown after the prompt text as
                // 138****5678; the length is checked again so neither substring can go out of
                // range.
                if (this.phone != null && this.phone.length() == 11){
                     phoneTip = "将发送验证码至您的手机号" +
                            this.phone.substring(0, 3) +
                            "****" +
                            this.phone.substring(7,this.phone.length());
                }
                mTvPhone.setText(phoneTip);
            }
        }else if (data instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) data;
            // Code 0 means registration succeeded: the reply data is kept for the login button and
            // the success panel replaces the form. Any other code shows the server's message and
            // leaves the form as it is.
            if (loginBean.getCode()==0) {
                loginBeanData = loginBean.getData();
                mLinFirst.setVisibility(View.GONE);
                mLinSecond.setVisibility(View.GONE);
                mRelativeModifiedSuccess.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showTextErrorToast(this,loginBean.getMsg());
            }
        } else if (data instanceof PersonalBean) {
            PersonalBean personalBean = (PersonalBean) data;
            // On code 0 the user info is saved and the device is registered, event 1001 is posted
            // on the EventBus, isJumpPerfectin runs, and the screen closes; any other code does
            // nothing.
            if(personalBean.getCode()==0){
                //用户信息
                SpzUtils.putUserInfo(personalBean.getData());
                OkHttpUtil.putDevices(this);
                EventBus.getDefault().post(new MessageEvent(null, 1001));
                SystemUtil.isJumpPerfectin(this);
                finish();
            }
        }

    }

    /**
     * Enables the confirm button only when the code, new password and confirmation are all
     * non-empty; otherwise it removes the listener so taps do nothing and switches to the inactive
     * background. Each of the three fields' text watchers calls it.
     */
    private void refresh() {
        //判断重置密码的几个输入框是否填写完整
        if (mEtCode.getText().toString()==null
                ||mEtCode.getText().toString().isEmpty()
                ||mEtNewPassword.getText().toString()==null
                ||mEtNewPassword.getText().toString().isEmpty()
                ||mEtConfirmNewPassword.getText().toString()==null
                ||mEtConfirmNewPassword.getText().toString().isEmpty()){
            mTvSure.setOnClickListener(null);
            mTvSure.setBackgroundResource(R.drawable.send_register_shape);
        }else {
            mTvSure.setOnClickListener(this);
            mTvSure.setBackgroundResource(R.drawable.lassification_true_shape);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code RESULT_OK on request 1012 repeats the same closing steps as the user-info
        // branch: event 1001, isJumpPerfectin, then finish.
        if (resultCode== RESULT_OK&&requestCode == 1012) {
            EventBus.getDefault().post(new MessageEvent(null, 1001));
            SystemUtil.isJumpPerfectin(NewUserRegistrationActivity.this);
            finish();
        }
    }
    /**
     * 开启倒计时
     */
    public void startCountDown(View view) {
        getCodeManager = new GetCodeManager(this, new GetCodeManager.OnGetCodeListener() {
            @Override
            public void onGetCodeSuccess() {
                //开始倒计时
                mCountDownTimerTextView.startCountDown();
            }
            @Override
            public void onGetCodeFailure(String message) {
                ToastUtil.showTextErrorToast(NewUserRegistrationActivity.this,message);
            }
        });
        getCodeManager.getCode(phone);
    }

    private void initTextChanged(){
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The next step button is highlighted only at exactly 11 characters; it stays
                // clickable either way, and onClick repeats the length check.
                if (editable.toString().length()==11){
                    mTvNextStep.setBackgroundResource(R.drawable.lassification_true_shape);
                }else {
                    mTvNextStep.setBackgroundResource(R.drawable.send_register_shape);
                }
            }
        });
        //以下都是在监听输入框输入是否有值
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so clearing any one of the three fields disables the
                // confirm button again.
                refresh();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refresh();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtConfirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refresh();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 服务协议
     */
    private void initService() {
        // Builds the agreement line from a prefix and three clickable titles joined by separators;
        // each title opens its own web page in BaseWebViewActivity, passing the address under the
        // "url" key.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder("我已阅读并同意Info X Med");
        SpannableString protocolText = new SpannableString("《用户服务协议》");
        SpannableString privacyPolicyText = new SpannableString("《隐私条款》");
        SpannableString serviceText = new SpannableString("《服务协议》");
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://h5.portal.example/app/user.html");
                IntentUtils.getIntents().Intent(NewUserRegistrationActivity.this, BaseWebViewActivity.class, bundle);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // All three links share this colour and draw no underline.
                ds.setColor(Color.parseColor("#4B639F"));
                ds.setUnderlineText(false);
            }
        }, 0, protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://h5.portal.example/app/privacy.html");
                IntentUtils.getIntents().Intent(NewUserRegistrationActivity.this, BaseWebViewActivity.class, bundle);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4B639F"));
                ds.setUnderlineText(false);
            }
        }, 0, privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://h5.portal.example/app/gongXiang.html");
                IntentUtils.getIntents().Intent(NewUserRegistrationActivity.this, BaseWebViewActivity.class, bundle);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4B639F"));
                ds.setUnderlineText(false);
            }
        }, 0, serviceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuilder.append(protocolText);
        strBuilder.append(" 和 ");
        strBuilder.append(privacyPolicyText);
        strBuilder.append(" 和 ");
        strBuilder.append(serviceText);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mTvService.setMovementMethod(LinkMovementMethod.getInstance());
        mTvService.setHighlightColor(android.R.color.transparent);
        mTvService.setText(strBuilder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested; otherwise the manager is released along with the
        // screen.
        if (getCodeManager != null) {
            getCodeManager.destroy();
        }
    }

}

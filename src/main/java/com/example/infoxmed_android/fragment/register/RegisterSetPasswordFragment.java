/*
 * Collects a verification code and a password entered twice for the phone number passed in the
 * fragment arguments, then registers the account with a presenter POST. Text watchers on the three
 * inputs repaint the confirm button on every edit, while onClick repeats those emptiness checks
 * and adds password-rule and match checks before building the JSON body. The presenter answers
 * through success, which stores the token and trial-VIP flag and asks the RegisterActivity host to
 * show its success step. startCountDown requests a code through GetCodeManager using the phone
 * read in loadData, and onDestroy releases that manager.
 */
package com.example.infoxmed_android.fragment.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.RegisterActivity;
import com.example.infoxmed_android.activity.my.login.manager.GetCodeManager;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.LoginBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.RegexUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.utile.ToastUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CountDownTimerTextView;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RegisterSetPasswordFragment extends BasesFragment implements View.OnClickListener, MyView {


    private EditText etCode, etNewPassword, etConfirmNewPassword;
    private TextView tvPhone, tvCode, tvSure;

    private String phone;
    private CountDownTimerTextView mCountDownTimerTextView;
    /**
     * Built with this fragment as its MyView, so every request result comes back through success
     * or error below.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    /**
     * Reused for each submit; onClick clears it first so keys from an earlier attempt are never
     * sent again.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private GetCodeManager getCodeManager;


    @Override
    public int getLayout() {
        return R.layout.register_set_password_layout;
    }

    @Override
    public void initViews(View v) {
        tvPhone = v.findViewById(R.id.tv_phone);
        tvCode = v.findViewById(R.id.tv_code);
        tvSure = v.findViewById(R.id.tv_sure);
        etCode = v.findViewById(R.id.et_code);
        etNewPassword = v.findViewById(R.id.et_new_password);
        etConfirmNewPassword = v.findViewById(R.id.et_confirm_new_password);


        mCountDownTimerTextView = v.findViewById(R.id.countDownTimerTextView);
        tvSure.setOnClickListener(this);

        initListener();
    }


    @Override
    public void loadData() {
        // phone comes from the host's "phone" argument. The first 3
        // characters and everything from index 7 on are shown, with the middle masked, e.g.
        // 13812345678 shows as 138****5678.
        phone = getArguments().getString("phone");
        // phone needs at least 7 characters, otherwise substring throws
        // StringIndexOutOfBoundsException.
        tvPhone.setText("将发送验证码至您的手机号" + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The rule check runs before the emptiness and match checks, so an empty or
                // nonconforming password in either field gets the nonconforming-password toast.
                boolean isPassword = RegexUtil.isPassword(etNewPassword.getText().toString());
                boolean isConfirmPassword = RegexUtil.isPassword(etConfirmNewPassword.getText().toString());
                if (isPassword && isConfirmPassword) {
                    // If the code is empty but both passwords pass the rule, nothing happens and
                    // no message is shown.
                    if (etCode.getText().toString() != null &&
                            !etCode.getText().toString().isEmpty()
                            && etConfirmNewPassword.getText().toString() != null &&
                            !etConfirmNewPassword.getText().toString().isEmpty()
                            && etNewPassword.getText().toString() != null &&
                            !etNewPassword.getText().toString().isEmpty()
                    ) {
                        // Exact, case-sensitive comparison: "Abc123" and "abc123" count as a
                        // mismatch.
                        if (etConfirmNewPassword.getText().toString().equals(etNewPassword.getText().toString())) {
                            map.clear();
                            map.put("phone", phone);
                            map.put("enterpriseId", SpzUtils.getString("0"));
                            map.put("passWord", etConfirmNewPassword.getText().toString());
                            map.put("verifyCode", etCode.getText().toString());
                            map.put("registerFrom", "Android-手机号密码注册");
                            // Sends a JSON object such as {"phone":..., "passWord":...,
                            // "verifyCode":...}; the reply is parsed as LoginBean, so it lands in
                            // the LoginBean branch of success.
                            RequestBody requestBody = RequestBody.create
                                    (MediaType.parse("application/json; charset=utf-8")
                                            , String.valueOf(new JSONObject(map)));
                            presenter.getpost("user/registerByPassword",
                                    requestBody, LoginBean.class);

                        } else

                            ToastUtils.show("两次密码输入不一致");
                    }


                } else {
                    ToastUtils.show("密码不规范，重新输入");
                }
                break;
        }

    }

    /**
     * Each of the three watchers calls panduan on every change, so the button look follows
     * whichever field was edited last.
     */
    private void initListener() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                panduan();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                panduan();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etConfirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                panduan();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Changes only the button background; the click listener stays attached either way, which is
     * why onClick validates again.
     */
    private void panduan() {
        if (etCode.getText().toString() != null &&
                !etCode.getText().toString().isEmpty()
                && etConfirmNewPassword.getText().toString() != null &&
                !etConfirmNewPassword.getText().toString().isEmpty()
                && etNewPassword.getText().toString() != null &&
                !etNewPassword.getText().toString().isEmpty()
        ) {
            tvSure.setBackgroundResource(R.drawable.lassification_true_shape);
        } else {
            tvSure.setBackgroundResource(R.drawable.send_register_shape);
        }
    }

    @Override
    public void success(Object object) {
        // A SuccesBean with code 0 is taken silently; only non-zero codes show the server message.
        if (object instanceof SuccesBean) {
            SuccesBean bean = (SuccesBean) object;
            if (bean.getCode() != 0) {
                ToastUtils.show(bean.getMsg());
            }
        } else if (object instanceof LoginBean) {
            LoginBean bean = (LoginBean) object;
            // On code 0, the token and the trial-VIP tip flag are read from data.obj, which must
            // then be non-null. A LoginBean with a non-zero code shows the server's message.
            if (bean.getCode() == 0) {
                // The host must be a RegisterActivity; the cast before showSuccess throws
                // ClassCastException for any other activity.
                SpzUtils.putString("token", bean.getData().getObj().getToken());
                SpzUtils.putBoolean("isShowTrialVipTips", bean.getData().getObj().isShowTrialVipTips());
                ((RegisterActivity) getActivity()).showSuccess();
            } else {
                ToastUtils.show(bean.getMsg());
            }

        }

    }

    /**
     * Failures are ignored here, so a failed request leaves the screen unchanged with no message.
     */
    @Override
    public void error(String error) {

    }

    /**
     * Uses phone, so it must run after loadData; the countdown only starts once the manager
     * reports success.
     */
    public void startCountDown(View view) {

        getCodeManager = new GetCodeManager(getActivity(), new GetCodeManager.OnGetCodeListener() {
            @Override
            public void onGetCodeSuccess() {
                // 在页面启动倒计时
                mCountDownTimerTextView.startCountDown();
            }

            @Override
            public void onGetCodeFailure(String message) {
                // 处理获取验证码失败的逻辑
                ToastUtil.showTextErrorToast(getActivity(), message);
            }
        });
        // 在需要获取验证码的地方调用 getCode 方法
        getCodeManager.getCode(phone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager exists only after startCountDown has run at least once, hence the null
        // check.
        if (getCodeManager != null) {
            getCodeManager.destroy();
        }
    }
}

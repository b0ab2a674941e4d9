/*
 * Runs registration as steps inside one frame, R.id.fl_register. A valid phone hides the phone row
 * and swaps in the password fragment with the phone as its argument. showSuccess later swaps in
 * the success page and reveals the done button, which closes the screen. The password fragment is
 * kept in a field so that startCountDown can pass the tap on to it.
 */
package com.example.infoxmed_android.activity.my.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.register.RegisterSetPasswordFragment;
import com.example.infoxmed_android.fragment.register.RegisterSuccess;
import com.example.infoxmed_android.utile.RegexUtil;
import com.example.infoxmed_android.utile.TitleBuilder;

/**
 * Registration in fragments: the phone number here, then the code and password
 * (RegisterSetPasswordFragment, argument "phone"), then the success page (RegisterSuccess), which
 * loads the new user's profile.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Set only once the next button passes the phone check, so startCountDown relies on that step
     * having run first.
     */
    private RegisterSetPasswordFragment mSetPasswordFragment;

    @Override
    public int intiLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("手机号注册").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        EditText etPhone = findViewById(R.id.et_register_phone);
        findViewById(R.id.tv_register_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // An invalid number shows a toast and leaves the phone row and the frame
                // unchanged.
                if (!RegexUtil.isMobileNumber(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                findViewById(R.id.lin_register_phone).setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                mSetPasswordFragment = new RegisterSetPasswordFragment();
                mSetPasswordFragment.setArguments(bundle);
                // commitNow applies the replace before the click handler returns, so the fragment
                // is in place at once.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_register, mSetPasswordFragment).commitNow();
            }
        });
        // This button becomes visible only in showSuccess; until then it cannot be tapped.
        findViewById(R.id.tv_register_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The "get code" text of the password step names this in its onClick. */
    public void startCountDown(View view) {
        mSetPasswordFragment.startCountDown(view);
    }

    /** Registered: the success page replaces the password step. */
    public void showSuccess() {
        RegisterSuccess success = new RegisterSuccess();
        success.initType(1);
        // Replacing in the same frame takes the password fragment off screen, though
        // mSetPasswordFragment still refers to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_register, success).commitNow();
        findViewById(R.id.tv_register_done).setVisibility(View.VISIBLE);
    }
}

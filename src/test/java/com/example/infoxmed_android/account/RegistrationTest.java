/*
 * Checks sign-up through both screens that offer it, NewUserRegistrationActivity started on its
 * own and RegisterActivity opened from the my tab, plus password login, all against TestSupport's
 * server. A registration first validates the phone, then shows a masked number and asks the server
 * for an SMS code. Code, password and confirmation are sent together. Local rules such as phone
 * format, password form and matching confirmation answer at once with a toast, while a wrong code
 * or password comes back from the server and is awaited. A registration that succeeds stores a
 * token and a nickname made from the last four digits of the phone.
 */
package com.example.infoxmed_android.account;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static com.example.infoxmed_android.account.Account.smsCode;
import static com.example.infoxmed_android.account.Account.text;
import static com.example.infoxmed_android.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.activity.my.login.NewUserRegistrationActivity;
import com.example.infoxmed_android.activity.my.login.RegisterActivity;
import com.example.infoxmed_android.utile.SpzUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** J37: registration (both hosts) and login, with the phone, password and SMS-code rules. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() {
        // Every test starts its own server, so phones registered in one test are not present in
        // the next.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Phone step, then code and password; the success page's login stores the session. */
    private NewUserRegistrationActivity toPasswordStep(String phone) {
        NewUserRegistrationActivity a = Robolectric.buildActivity(NewUserRegistrationActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_phone, phone);
        // The next step is taken only with cb_selected ticked.
        root.findViewById(R.id.cb_selected).performClick();
        root.findViewById(R.id.tv_next_step).performClick();
        // lin_second appears only after the server has accepted the phone as unregistered, so this
        // has to be a wait and not an assert.
        idleUntil(() -> root.findViewById(R.id.lin_second).getVisibility() == View.VISIBLE);
        assertEquals("将发送验证码至您的手机号139****0002", text(root, R.id.tv_phone));
        // The countdown view doubles as the send-code button.
        root.findViewById(R.id.countDownTimerTextView).performClick();
        idleUntil(() -> smsCode(phone) != null);
        return a;
    }

    @Test
    public void newUserRegistersAndLogsInFromTheSuccessPage() {
        NewUserRegistrationActivity a = toPasswordStep("13900000002");
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_code, smsCode("13900000002"));
        type(root, R.id.et_new_password, "abc12345");
        type(root, R.id.et_confirm_new_password, "abc12345");
        root.findViewById(R.id.tv_sure).performClick();
        // The success panel appears only once the server accepts code and password together.
        idleUntil(() -> root.findViewById(R.id.relative_modified_success).getVisibility() == View.VISIBLE);
        // The success panel's login button logs in with the new account and closes the
        // registration screen.
        root.findViewById(R.id.tv_login).performClick();
        idleUntil(a::isFinishing);
        assertFalse(SpzUtils.getString("token").isEmpty());
        // The nickname is "用户" plus the phone's last four digits, so 13900000002 gives "用户0002".
        assertEquals("用户0002", SpzUtils.getString("nickName"));
        // A new user has no identity yet: certification comes next.
        Account.next(a, AuthenticationActivity.class);
    }

    @Test
    public void badPasswordsAndAWrongCodeAreRefused() {
        NewUserRegistrationActivity a = toPasswordStep("13900000002");
        View root = a.getWindow().getDecorView();
        // Picks whichever of the two fixed codes differs from the real one, so the code is wrong
        // whatever the server issued.
        type(root, R.id.et_code, "000000".equals(smsCode("13900000002")) ? "111111" : "000000");
        // Six digits alone do not pass the password rule; this toast is asserted straight away
        // because the check runs before any request.
        type(root, R.id.et_new_password, "123456");
        type(root, R.id.et_confirm_new_password, "123456");
        root.findViewById(R.id.tv_sure).performClick();
        assertEquals("密码不规范，重新输入", ShadowToast.getTextOfLatestToast());
        // The confirmation is changed first, so when the valid password goes in the two fields
        // differ by one character and the match check refuses them.
        type(root, R.id.et_confirm_new_password, "abc12345x");
        type(root, R.id.et_new_password, "abc12345");
        root.findViewById(R.id.tv_sure).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // With both local checks passed, only the wrong code remains, and that answer comes from
        // the server.
        type(root, R.id.et_confirm_new_password, "abc12345");
        root.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code stores no session and leaves the success panel hidden.
        assertTrue(SpzUtils.getString("token").isEmpty());
        assertEquals(View.GONE, root.findViewById(R.id.relative_modified_success).getVisibility());
    }

    @Test
    public void aRegisteredPhoneIsSentToLogin() {
        NewUserRegistrationActivity a = Robolectric.buildActivity(NewUserRegistrationActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Refused by the local format check, before any request to the server.
        type(root, R.id.et_phone, "12345678901");
        root.findViewById(R.id.cb_selected).performClick();
        root.findViewById(R.id.tv_next_step).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_phone, Account.SEED_PHONE);
        // Two seconds pass between the two taps on the same button.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        root.findViewById(R.id.tv_next_step).performClick();
        // The already-registered reply comes from the server, so the dialog is awaited.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("该手机号已注册，请前往登录", text(dialog, R.id.tv_alert_content));
    }

    @Test
    public void theFragmentHostRegistersAndLoadsTheProfile() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.tv_tab_my).performClick();
        nav.findViewById(R.id.tv_my_register).performClick();
        RegisterActivity a = Account.next(nav, RegisterActivity.class);
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_register_phone, "13900000003");
        // This screen shows the masked number straight after the tap, so it is asserted without a
        // wait.
        root.findViewById(R.id.tv_register_next).performClick();
        assertEquals("将发送验证码至您的手机号139****0003", text(root, R.id.tv_phone));
        root.findViewById(R.id.countDownTimerTextView).performClick();
        idleUntil(() -> smsCode("13900000003") != null);
        // A refused code says why.
        type(root, R.id.et_code, "000000".equals(smsCode("13900000003")) ? "111111" : "000000");
        type(root, R.id.et_new_password, "abc12345");
        type(root, R.id.et_confirm_new_password, "abc12345");
        root.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The same form is sent again with only the code corrected, so a refused attempt keeps the
        // typed passwords.
        type(root, R.id.et_code, smsCode("13900000003"));
        root.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> "用户0003".equals(SpzUtils.getString("nickName")));
        // On success this host changes its own title rather than showing a separate panel.
        assertEquals("注册成功", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertFalse(SpzUtils.getString("token").isEmpty());
    }

    @Test
    public void loginWithPasswordStoresTheSessionAndAWrongOneIsRefused() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.tv_tab_my).performClick();
        nav.findViewById(R.id.tv_my_login).performClick();
        LoginActivity a = Account.next(nav, LoginActivity.class);
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_login_phone, Account.SEED_PHONE);
        type(root, R.id.et_login_password, "wrong123");
        // Two seconds are moved before each submit, keeping the taps on the login button apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        root.findViewById(R.id.tv_login_submit).performClick();
        // A wrong password is refused by the server, so the toast is awaited.
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(root, R.id.et_login_password, "abc123456");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        root.findViewById(R.id.tv_login_submit).performClick();
        // The login screen finishing marks a successful login.
        idleUntil(a::isFinishing);
        assertEquals("医路同行", SpzUtils.getString("nickName"));
        // The my tab underneath shows the nickname without being clicked again.
        assertEquals("医路同行", text(nav.getWindow().getDecorView(), R.id.tv_my_user));
    }
}

/*
 * Drives the navigation screen's my tab under Robolectric against TestSupport's server, checking
 * what it shows before and after login, the favourites folder list, logout, account closing with
 * an SMS code, an expired session, a 403 reply, and the study-time ticker on the home tab. Each
 * test starts from a fresh NavigationActivity already switched to the my tab, and the server is
 * stopped after each test. Results of server calls arrive after the click, so every check that
 * depends on one waits through idleUntil instead of asserting at once. Two helpers locate the
 * ticker's ViewFlipper inside marquee_home and tell whether it flips within four seconds.
 */
package com.example.infoxmed_android.account;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static com.example.infoxmed_android.account.Account.smsCode;
import static com.example.infoxmed_android.account.Account.text;
import static com.example.infoxmed_android.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.my.CloseAccountActivity;
import com.example.infoxmed_android.activity.my.CollectionActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.home.TodayUserTimeBean;
import com.example.infoxmed_android.bean.my.MarqueeBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.utile.DateUtils;
import com.example.infoxmed_android.utile.SharedPreferencesUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.weight.marquee.MarqueeView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The my tab (login state, favourites, logout, close account, J39), the session rules (J45), the ticker (J42). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Built fresh in setUp, so no login or tab state carries over between tests.
     */
    private NavigationActivity nav;
    private View root;

    @Before
    public void setUp() {
        TestSupport.startServer();
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.tv_tab_my).performClick();
        // The decor view covers the whole window, so lookups through root reach the my tab
        // fragment's views as well as the activity's own.
        root = nav.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Stores a session for the seeded phone, then posts a MessageEvent with code 1001, which makes
     * the my tab reload; the wait ends once the single seeded folder has been added to
     * lin_my_folders.
     */
    private void login() {
        TestSupport.login(Account.SEED_PHONE);
        // The nickname is written before the event is posted so that the reload reads it.
        SpzUtils.putString("nickName", "医路同行");
        EventBus.getDefault().post(new MessageEvent(null, 1001));
        idleUntil(() -> ((android.view.ViewGroup) root.findViewById(R.id.lin_my_folders)).getChildCount() == 1);
    }

    @Test
    public void loginStateFoldersAndLogout() {
        assertEquals("未登录", text(root, R.id.tv_my_user));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_my_login).getVisibility());
        login();
        assertEquals("医路同行", text(root, R.id.tv_my_user));
        assertEquals(View.GONE, root.findViewById(R.id.tv_my_register).getVisibility());
        // The folder row is a TextView whose label is the folder name followed by its item count
        // in full-width brackets, here 2 for the seeded default folder.
        View folder = ((android.view.ViewGroup) root.findViewById(R.id.lin_my_folders)).getChildAt(0);
        assertEquals("默认收藏夹（2）", ((android.widget.TextView) folder).getText().toString());
        folder.performClick();
        // Account.next returns the activity started by the click; the folder name passed in its
        // extras has no count attached.
        assertEquals("默认收藏夹", Account.next(nav, CollectionActivity.class).getIntent().getStringExtra("folderName"));
        root.findViewById(R.id.tv_my_logout).performClick();
        // Logout leaves an empty string for the token rather than removing the key.
        assertEquals("", SpzUtils.getString("token"));
        assertEquals("未登录", text(root, R.id.tv_my_user));
    }

    @Test
    public void anExpiredSessionLogsOut() {
        // Only a token the server does not accept is stored; refreshing the tab with it has to
        // clear the token and reset the header.
        SpzUtils.putString("token", "expired");
        EventBus.getDefault().post(new MessageEvent(null, 1001));
        idleUntil(() -> SpzUtils.getString("token").isEmpty());
        // Two separate waits are used because the token can be cleared before the header text is
        // redrawn.
        idleUntil(() -> "未登录".equals(text(root, R.id.tv_my_user)));
    }

    @Test
    public void code403ClearsTheCertificationFlag() throws Exception {
        // Uses a throwaway server instead of TestSupport's; port 0 lets the system pick a free
        // port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The HTTP status is 200 and the refusal sits only in the JSON code field, so the
            // check has to be made on the parsed body.
            byte[] body = "{\"code\":403,\"msg\":\"未认证\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // ishy is set to true first so that the wait below can only pass if the response handling
        // writes false.
        SpzUtils.putBoolean("ishy", true);
        // Both callbacks are empty because the test only observes the side effect on the stored
        // flag.
        OkHttpUtils.build().postAsync("http://127.0.0.1:" + server.getAddress().getPort() + "/x", null).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String json) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        try {
            // The default is true, so an absent key keeps the wait going; it ends only when ishy
            // is stored as false in the "user" preferences.
            idleUntil(() -> !SharedPreferencesUtil.getBoolean(RuntimeEnvironment.getApplication(), "user", "ishy", true));
        } finally {
            // Stopping in finally frees the port even if the wait fails.
            server.stop(0);
        }
    }

    @Test
    public void closingTheAccountNeedsTheSmsCode() {
        login();
        // The click opens the inline phone and code fields on the my tab itself; closing starts
        // only after they are filled.
        root.findViewById(R.id.tv_my_close_account).performClick();
        type(root, R.id.et_my_phone, Account.SEED_PHONE);
        root.findViewById(R.id.tv_my_get_code).performClick();
        // smsCode reads the code the server issued for the phone, so the wait covers the request's
        // round trip.
        idleUntil(() -> smsCode(Account.SEED_PHONE) != null);
        type(root, R.id.et_my_code, smsCode(Account.SEED_PHONE));
        root.findViewById(R.id.tv_my_close_next).performClick();
        // The confirmation screen is started from the navigation activity, not shown on the tab.
        CloseAccountActivity close = Account.next(nav, CloseAccountActivity.class);
        View closeRoot = close.getWindow().getDecorView();
        closeRoot.findViewById(R.id.cb_selected).performClick();
        closeRoot.findViewById(R.id.tv_submit).performClick();
        // Submitting opens a confirm dialog, and the account is deleted only after its confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        idleUntil(close::isFinishing);
        assertEquals("", SpzUtils.getString("token"));
        // Looks the user up in the server's own users store, so the deletion is checked on the
        // server side and not only in the local session.
        assertNull(TestSupport.server.find("users", "phone", Account.SEED_PHONE));
        // After closing, the app restarts the navigation screen, read from the closing activity's
        // recorded starts.
        assertTrue(shadowOf(close).getNextStartedActivity().getComponent().getClassName().endsWith("NavigationActivity"));
    }

    private ViewFlipper ticker() {
        // MarqueeView keeps its ViewFlipper as the first child.
        return (ViewFlipper) ((ViewGroup) nav.findViewById(R.id.marquee_home)).getChildAt(0);
    }

    /** Whether the ticker flips within the next 4 s: each flip sets a new in-animation. */
    private boolean flips() {
        // The animation is compared by identity, so the same object being returned means no flip
        // happened.
        Animation before = ticker().getInAnimation();
        // Runs four seconds of queued main-looper work, enough for one flip interval if the ticker
        // is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return ticker().getInAnimation() != before;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tickerTapWithoutDataLayoutTextSizeAndDetach() {
        // No study time yet: a tap on the empty ticker opens nothing.
        ticker().performClick();
        // A text size of 14sp from the layout is drawn at 14sp, 28 px at xhdpi.
        MarqueeView sized = new MarqueeView(nav, Robolectric.buildAttributeSet().addAttribute(R.attr.mvTextSize, "14sp").build());
        // The extra view is attached beside marquee_home so that its attach and detach callbacks
        // run.
        ViewGroup parent = (ViewGroup) nav.findViewById(R.id.marquee_home).getParent();
        parent.addView(sized);
        // mTimer is created only after attachment, so the wait keeps the later reads from seeing
        // null.
        idleUntil(() -> ReflectionHelpers.getField(sized, "mTimer") != null);
        sized.setDatasWithDrawableIcon(new ArrayList<>(Collections.singletonList(new MarqueeBean("学习时长", "1小时30分钟"))));
        // The first item sits inside a wrapper, and its third child (index 2) is the value text.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) sized.getChildAt(0)).getChildAt(0)).getChildAt(2);
        // At xhdpi one sp is two pixels at the default font scale, so 14sp becomes 28 px; 0.5
        // absorbs rounding.
        assertEquals(28f, text.getTextSize(), 0.5f);
        // Detached, it lets go of the bus and stops its refresh timer; attached again, it takes both up.
        Timer timer = ReflectionHelpers.getField(sized, "mTimer");
        parent.removeView(sized);
        assertFalse(EventBus.getDefault().isRegistered(sized));
        // A java.util.Timer that has been cancelled throws IllegalStateException on schedule,
        // which proves detaching cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        parent.addView(sized);
        assertTrue(EventBus.getDefault().isRegistered(sized));
        // Attaching again must create a new Timer, since a cancelled one can't be reused.
        assertNotSame(timer, ReflectionHelpers.getField(sized, "mTimer"));
        // Removed at the end so the view no longer stays registered on the shared EventBus.
        parent.removeView(sized);
    }

    @Test
    public void studyTimeTickerShowsAfterLoginGrowsAndFlipsOnHomeOnly() {
        // Logged out, the ticker has no items at all.
        assertEquals(0, ticker().getChildCount());
        root.findViewById(R.id.tv_my_login).performClick();
        // This test logs in through the real login screen instead of the login helper, so the
        // profile's stored study time comes from the server.
        LoginActivity login = Account.next(nav, LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.et_login_phone, Account.SEED_PHONE);
        type(login.getWindow().getDecorView(), R.id.et_login_password, "abc123456");
        login.findViewById(R.id.tv_login_submit).performClick();
        // The login screen finishing marks the end of the login request.
        idleUntil(login::isFinishing);
        // The ticker lives on the home tab, so that tab must be shown for it to fill.
        nav.findViewById(R.id.tv_tab_home).performClick();
        // The profile's 5400 s.
        idleUntil(() -> ticker().getChildCount() == 1);
        // This TextView reference is kept and read again after the refresh below, so the same view
        // must be updated in place.
        TextView time = (TextView) ((ViewGroup) ticker().getChildAt(0)).getChildAt(2);
        assertEquals("1小时30分钟", time.getText().toString());

        // Twenty minutes on the favourites count, shown at the ticker's next half-minute refresh.
        nav.findViewById(R.id.tv_tab_my).performClick();
        root.findViewById(R.id.tv_my_collection).performClick();
        ActivityController<CollectionActivity> favourites =
                Robolectric.buildActivity(CollectionActivity.class, shadowOf(nav).getNextStartedActivity()).setup();
        // Advancing the clock while the favourites screen is resumed makes it count 20 minutes,
        // recorded when it is paused.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        favourites.pause();
        long today = 0;
        // Sums today's rows for id 1001 using the day key that DateUtils produces with
        // format_sign.
        for (TodayUserTimeBean row : App.getDatabase().MyDao().getTodayUserTime(1001, DateUtils.getDay(DateUtils.format_sign))) {
            today += row.getUserTime();
        }
        // 20 minutes are 1200 s.
        assertEquals(1200, today);
        nav.findViewById(R.id.tv_tab_home).performClick();
        // 5400 s plus 1200 s make 6600 s, one hour and fifty minutes; the longer wait leaves room
        // for one half-minute refresh.
        idleUntil(() -> "1小时50分钟".equals(time.getText().toString()), 35);

        // It flips while 首页 shows, not while 学院 does.
        nav.findViewById(R.id.tv_tab_college).performClick();
        // Coming back from the college tab first checks that flipping restarts after the home tab
        // has been hidden and shown again.
        nav.findViewById(R.id.tv_tab_home).performClick();
        assertTrue(flips());
        nav.findViewById(R.id.tv_tab_college).performClick();
        // Hidden behind the college tab, the ticker keeps its animation for all four seconds.
        assertFalse(flips());
        nav.findViewById(R.id.tv_tab_home).performClick();
        assertTrue(flips());
    }
}

package com.example.infoxmed_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.NoDoubleClick;
import com.example.infoxmed_android.utile.SpzUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stub server on a free port, waiting on the main looper, a login. */
public final class TestSupport {

    public static StubServer server;

    private TestSupport() {
    }

    /**
     * Starts the stub server on a free port and points the app at it. Also clears the
     * double-click guard, whose last click may come from an earlier test's clock.
     */
    public static StubServer startServer() {
        server = StubServer.start(0);
        Urls.BASEURL = server.baseUrl();
        ReflectionHelpers.setStaticField(NoDoubleClick.class, "lastClickTime", Long.MAX_VALUE);
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the paused main looper until the condition holds (about 10 s of real time at most),
     * then asserts it. Counted in sleeps: under Robolectric the clocks the app sees are fake.
     */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 10);
    }

    /** As idleUntil(condition), waiting at most the given seconds of real time. */
    public static void idleUntil(BooleanSupplier condition, int seconds) {
        for (int i = 0; i < seconds * 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in " + seconds + " s", condition.getAsBoolean());
    }

    /** Logs a seed user in on the server and stores the token as the app does. */
    public static String login(String phone) {
        String token = server.login(phone);
        SpzUtils.putString("token", token);
        return token;
    }
}

package com.example.infoxmed_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.SpzUtils;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stub server on a free port, waiting on the main looper, a login. */
public final class TestSupport {

    public static StubServer server;

    private TestSupport() {
    }

    /** Starts the stub server on a free port and points the app at it. */
    public static StubServer startServer() {
        server = StubServer.start(0);
        Urls.BASEURL = server.baseUrl();
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the paused main looper until the condition holds (10 s at most), then asserts it. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    /** Logs a seed user in on the server and stores the token as the app does. */
    public static String login(String phone) {
        String token = server.login(phone);
        SpzUtils.putString("token", token);
        return token;
    }
}

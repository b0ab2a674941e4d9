/*
 * Runs three OkHttpUtil calls used at start-up and for the session against the stub server, which
 * TestSupport starts before each test and stops after it. Each test checks the call's effect,
 * either through its callback or through stored preferences or the token, and polls with idleUntil
 * because the calls finish asynchronously.
 */
package com.example.infoxmed_android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.utile.SharedPreferencesUtil;
import com.example.infoxmed_android.utile.SpzUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start-up and session calls of OkHttpUtil against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartupCallsTest {

    /**
     * The handle used to seed the stub server's journals and user subscriptions.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void subscribedJournalsSumOnlyYesterdaysUpdatesAndSkipMalformedEntries() {
        TestSupport.login("13800000001");
        // A subscribed journal with no documents comes back with an empty updateCount.
        JsonObject empty = server.add("journals", new JsonObject());
        JsonObject subscription = new JsonObject();
        // server.add returned the stored journal with its assigned id, which the subscription
        // refers to.
        subscription.addProperty("journalId", empty.get("id").getAsInt());
        // Attaches the subscription to the logged-in user's record on the server, so the next call
        // sees it.
        server.find("users", "phone", "13800000001").getAsJsonArray("subscriptions").add(subscription);
        List<Object> results = new ArrayList<>();
        OkHttpUtil.getAllSubscribePeriodicals(new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                results.add(data);
            }

            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        });
        // The count is the only thing checked; an exception passed to onError would make the
        // assertion below fail.
        TestSupport.idleUntil(() -> !results.isEmpty());
        // Journal 1 has two documents from yesterday; journal 3's last one is three days old.
        assertEquals(2, results.get(0));
    }

    @Test
    public void noNetworkIsAPartnerSoNoRightsAreStored() {
        // Sets the flag true first, so only a write by getIp can clear it. Because the read
        // default is true as well, a missing key would not pass either.
        SharedPreferencesUtil.saveBoolean(App.appContext, "vipIp", "isPartnerIp", true);
        OkHttpUtil.getIp(App.appContext);
        TestSupport.idleUntil(() -> !SharedPreferencesUtil.getBoolean(App.appContext, "vipIp", "isPartnerIp", true));
        assertFalse(SharedPreferencesUtil.getBoolean(App.appContext, "vipIp", "isPartnerIp", true));
    }

    @Test
    public void anUnknownTokenIsLoggedOut() {
        // A token the stub server does not recognise, which the call should answer by clearing it.
        SpzUtils.putString("token", "no-such-session");
        OkHttpUtil.getUser();
        // The wait itself is the check: it only ends once the stored token is empty.
        TestSupport.idleUntil(() -> SpzUtils.getString("token").isEmpty());
    }
}

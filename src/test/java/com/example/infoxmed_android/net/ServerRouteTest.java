/*
 * Drives the app's HTTP layer against a JDK HttpServer on a free local port. setUp registers
 * canned JSON replies by path, points the global Urls.BASEURL at the server and stores token "t1".
 * Each test then fires a presenter or OkHttpUtils call and waits with idleUntil until the shared
 * results list, or the posted event, fills in. The handlers record the "ToKen" header and count
 * requests from server threads while the test thread reads them.
 */
package com.example.infoxmed_android.net;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.bean.MessageEvent;
import com.example.infoxmed_android.bean.PdfFileLinkBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.view.MyView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server route: MyPresenterImpl and OkHttpUtils over App's client with TokenInterceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRouteTest {
    private HttpServer server;
    /**
     * Overwritten by every handled request, so it holds only the most recent call's header.
     */
    private volatile String tokenSeen;
    /**
     * Callbacks append here in the order they arrive, and tests use its size to know how many have
     * fired.
     */
    private final List<Object> results = new ArrayList<>();
    private MessageEvent event;
    /**
     * Counts requests that reached any context, including ones whose callbacks add nothing to
     * results.
     */
    private volatile int served;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the OS choose a free port, which is read back when BASEURL is built.
        // Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/home/getPdfFileLinkView", "{\"code\":0,\"msg\":\"ok\",\"data\":\"http://127.0.0.1/pdf/document-1.pdf\"}");
        // Carries an object where the good reply carries a string, so the presenter must report it
        // as an error.
        reply("/bad", "{\"code\":0,\"data\":{\"url\":1}}");
        // The HTTP status stays 200, and only the JSON code says 401, so the client has to inspect
        // the body.
        reply("/user/getUserInfo", "{\"code\":401,\"msg\":\"expired\"}");
        server.start();
        // This must come after start(), once the port is known, because every later URL is built
        // from this static.
        Urls.BASEURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SpzUtils.putString("token", "t1");
        // Lets onEvent catch the MessageEvent posted on logout. It is unregistered in tearDown so
        // stale test instances stop receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        event = messageEvent;
    }

    private void reply(String path, String json) {
        // HttpServer matches contexts by longest path prefix, so "/empty/" also answers "/empty/x"
        // and anything else under it.
        server.createContext(path, exchange -> {
            served++;
            tokenSeen = exchange.getRequestHeaders().getFirst("ToKen");
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // A length of 0, as the empty reply has, makes HttpServer use chunked encoding.
            // Closing the stream below then ends the body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private final MyView view = new MyView() {
        @Override
        public void success(Object data) {
            // Fails unless the presenter has switched back to the main thread before calling
            // success.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            results.add(data);
        }

        @Override
        public void error(String error) {
            results.add("error: " + error);
        }
    };

    private final OkHttpUtils.OkHttpCallback collect = new OkHttpUtils.OkHttpCallback() {
        @Override
        public void onResponse(String json) {
            results.add(json);
        }

        @Override
        public void onError(Exception e) {
            results.add(e);
        }
    };

    @Test
    public void presenterHandsTheParsedBeanToSuccessWithTheTokenSent() {
        new MyPresenterImpl(view).getpost("home/getPdfFileLinkView",
                RequestBody.create(OkHttpUtils.JSON, "{\"documentId\":1}"), PdfFileLinkBean.class);
        idleUntil(() -> !results.isEmpty());
        assertEquals("http://127.0.0.1/pdf/document-1.pdf", ((PdfFileLinkBean) results.get(0)).getData());
        assertEquals("t1", tokenSeen);
    }

    @Test
    public void presenterReportsUnparsableRepliesAndRefusedConnectionsAsErrors() {
        MyPresenterImpl presenter = new MyPresenterImpl(view);
        // The mismatched "data" should reach error, not success.
        presenter.getpost("bad", RequestBody.create(OkHttpUtils.JSON, "{}"), PdfFileLinkBean.class);
        idleUntil(() -> results.size() == 1);
        // Stopping the server makes the next request fail to connect, which covers the
        // transport-failure path.
        server.stop(0);
        presenter.getpost1("home/getPdfFileLinkView", new HashMap<>(), PdfFileLinkBean.class);
        idleUntil(() -> results.size() == 2);
        assertEquals(2, results.size());
        assertTrue(results.get(0).toString(), results.get(0).toString().startsWith("error: "));
        assertTrue(results.get(1).toString(), results.get(1).toString().startsWith("error: "));
    }

    @Test
    public void code401LogsOutAndPostsTheLogoutEvent() {
        OkHttpUtils.build().postAsync(Urls.BASEURL + "user/getUserInfo", null).setCallback(collect);
        // Waits for both the logout event and the raw reply at the callback.
        idleUntil(() -> event != null && !results.isEmpty());
        assertNotNull(event);
        assertEquals(1000, event.getId());
        assertEquals("", SpzUtils.getString("token"));
    }

    @Test
    public void emptyAndNonJsonBodiesReachTheCallerWithoutACrash() {
        reply("/page", "<html>busy</html>");
        reply("/empty/", "");
        OkHttpUtils.build().postAsync(Urls.BASEURL + "page", null).setCallback(collect);
        OkHttpUtils.build().postAsync(Urls.BASEURL + "empty/x", null).setCallback(collect);
        idleUntil(() -> results.size() == 2);
        assertTrue(results.toString(), results.contains("<html>busy</html>") && results.contains(""));
        // Sends both getUser requests into the "/empty/" context, which replies with an empty
        // body.
        Urls.BASEURL += "empty/";
        OkHttpUtil.getUser();
        OkHttpUtil.getUser(new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                results.add("called");
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // Waits until all four requests were served and no call is still running, so any callback
        // from getUser has had its chance to fire.
        idleUntil(() -> served == 4 && App.okHttpClient.dispatcher().runningCallsCount() == 0);
        // Still two, so neither getUser variant delivered anything for the empty body.
        assertEquals(2, results.size());
    }
}

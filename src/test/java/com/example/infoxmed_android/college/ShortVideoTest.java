/*
 * Robolectric tests of ShortVideoActivity against the stub server. Each test opens the pager, taps
 * like or share on page 0, and checks the intent started next together with the like count the
 * server stores. The server is started before each test and stopped after it. TestSupport.login
 * decides whether a like reaches the server.
 */
package com.example.infoxmed_android.college;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static com.example.infoxmed_android.college.CollegeFeedTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.ShortVideoActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.ShortVideoListBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J33: the short-video pager; liking needs a login, a like is undone by a second tap, sharing
 * goes through the system share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private RecyclerView open(Intent intent, int pages) {
        // The pager is ready once its adapter holds exactly pages items and page 0 has a view
        // holder.
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
        RecyclerView pager = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == pages
                && pager.findViewHolderForAdapterPosition(0) != null);
        return pager;
    }

    private void tap(RecyclerView pager, int id) {
        // Acts on page 0 only, which is the page the tests check.
        pager.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }

    private int likeCount(int id) {
        // Reads likeCount of the shortVideos record straight from the server, so the checks see
        // what the server stored and not what the screen shows.
        return StubServer.i(server.byId("shortVideos", String.valueOf(id)), "likeCount");
    }

    @Test
    public void likeWithoutLoginOpensLoginAndShareUsesTheShareSheet() {
        // Without a "data" extra, the pager shows the 4 videos of the first page.
        RecyclerView pager = open(new Intent(), 4);
        assertEquals("腰椎间盘突出的康复动作", ((TextView) pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        tap(pager, R.id.iv_like);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // A like without login starts LoginActivity and leaves video 4's count at 402.
        assertEquals(402, likeCount(4));

        tap(pager, R.id.iv_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT. The shared text begins with the
        // title, then a newline, then the description.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("腰椎间盘突出的康复动作\n三个适合居家的训练动作。"));
    }

    @Test
    public void likeThenUnlikeTheVideoOpenedFirst() {
        // Logged in, a like is sent to the server.
        TestSupport.login("13800000001");
        Intent intent = new Intent();
        // The tapped strip video comes first, ahead of the first page.
        intent.putExtra("data", new Gson().fromJson("{\"id\":3,\"title\":\"儿童哮喘吸入装置的正确用法\",\"likeCount\":178}", ShortVideoListBean.DataBean.class));
        // 5 pages: the passed video plus the 4 of the first page.
        RecyclerView pager = open(intent, 5);
        // The view is read once and stays bound to page 0.
        TextView count = pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_count);

        tap(pager, R.id.iv_like);
        // The first tap raises video 3 from 178 to 179 on the server and on screen, and leaves
        // video 4 at 402.
        idleUntil(() -> likeCount(3) == 179 && count.getText().toString().equals("179"));
        assertEquals(402, likeCount(4));

        tap(pager, R.id.iv_like);
        // The second tap undoes the like: 179 goes back to 178.
        idleUntil(() -> likeCount(3) == 178 && count.getText().toString().equals("178"));
    }
}

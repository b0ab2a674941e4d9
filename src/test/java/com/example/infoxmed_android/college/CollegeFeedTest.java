/*
 * Opens the college tab on a tall screen, waits until the server data has filled rows 1 to 5 of
 * its feed, checks what those rows show, then taps one item in each section and checks which
 * screen each tap starts and with what extras. Two helpers do the lookups: list searches a view
 * tree for a RecyclerView, and next reads the next recorded activity start.
 */
package com.example.infoxmed_android.college;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.college.CollegeFragmentActivity;
import com.example.infoxmed_android.activity.college.RecentNewActivity;
import com.example.infoxmed_android.activity.college.VideoPlaybackActivity;
import com.example.infoxmed_android.activity.college.VideoTopActivity;
import com.example.infoxmed_android.activity.home.ShortVideoActivity;
import com.example.infoxmed_android.bean.ShortVideoListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J32: the college tab's feed, and the screens its sections open (a tall screen holds all six
 * rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CollegeFeedTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Depth-first search in child order, returning the first RecyclerView found, the root itself
     * if it is one, or null when the tree has none.
     */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each call removes the intent it returns, so every click must be followed by exactly one
     * call, in the same order.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void collegeTabShowsTheFeedAndOpensItsScreens() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_college).performClick();
        RecyclerView feed = list(activity.getSupportFragmentManager().findFragmentByTag("college").getView());
        // Only row 5 is null-checked, because rows above it are laid out before it; the tall
        // screen keeps row 5 on screen, since an off-screen row would have no view holder.
        idleUntil(() -> {
            RecyclerView.ViewHolder recent = feed.findViewHolderForAdapterPosition(5);
            // Adapters and text are set only when the data arrives, so all four conditions
            // together mean every section checked below is filled.
            return recent != null && ((RecyclerView) recent.itemView.findViewById(R.id.rv_recent_new)).getAdapter() != null
                    && ((TextView) feed.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_video1)).length() > 0
                    && ((ViewGroup) feed.findViewHolderForAdapterPosition(1).itemView).getChildCount() > 0
                    && ((RecyclerView) feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_short_video)).getAdapter() != null;
        });
        View hot = feed.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("1.冠心病二级预防", ((TextView) hot.findViewById(R.id.tv_video1)).getText().toString());
        View recommend = feed.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("脊柱手术的围术期管理", ((TextView) recommend.findViewById(R.id.tv_title)).getText().toString());
        // The first recommended video shows the VIP badge.
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.iv_vip).getVisibility());
        RecyclerView shorts = feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_short_video);
        assertEquals(4, shorts.getAdapter().getItemCount());
        // The menu row holds its own RecyclerView nested inside the item view, found with the same
        // search.
        RecyclerView menu = list(feed.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(5, menu.getAdapter().getItemCount());

        // Menu entry 2 (直播回放) routes through JumpUtil to the fragment host.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent live = next();
        assertEquals(CollegeFragmentActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live", live.getStringExtra("type"));

        shorts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shortVideo = next();
        assertEquals(ShortVideoActivity.class.getName(), shortVideo.getComponent().getClassName());
        // The tapped short video is passed whole as a Serializable, while the playback screen
        // below gets only its id as a string.
        assertEquals(4, ((ShortVideoListBean.DataBean) shortVideo.getSerializableExtra("data")).getId());

        recommend.performClick();
        Intent playback = next();
        assertEquals(VideoPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("4", playback.getStringExtra("id"));

        hot.performClick();
        // The hot row opens the ranking screen without extras that are checked here.
        assertEquals(VideoTopActivity.class.getName(), next().getComponent().getClassName());
        // tv_look_all sits inside the recent row, not the feed item itself.
        feed.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_look_all).performClick();
        assertEquals(RecentNewActivity.class.getName(), next().getComponent().getClassName());
    }
}

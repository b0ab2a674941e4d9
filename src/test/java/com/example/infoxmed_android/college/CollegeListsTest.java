/*
 * Robolectric tests that start the college screens against a local stub server, wait on the main
 * looper with idleUntil until lists fill, then tap rows, filters and pop-ups and check the intent
 * started next and the text the screens show. Failures are made in two ways: an endpoint is routed
 * to throw, or Urls.BASEURL is pointed at a closed port. Either way, the test then restores the
 * route or the URL and expects the next load-more to ask again. The server is started before each
 * test and stopped after it. Urls.BASEURL is a static, and tests that change it set it back to the
 * server's base URL. The list and next helpers come from CollegeFeedTest.
 */
package com.example.infoxmed_android.college;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static com.example.infoxmed_android.college.CollegeFeedTest.list;
import static com.example.infoxmed_android.college.CollegeFeedTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.college.CollegeFragmentActivity;
import com.example.infoxmed_android.activity.college.PDFActivity;
import com.example.infoxmed_android.activity.college.PlaybackDetailsActivity;
import com.example.infoxmed_android.activity.college.PublicListActivity;
import com.example.infoxmed_android.activity.college.RecentNewActivity;
import com.example.infoxmed_android.activity.college.VideoPlaybackActivity;
import com.example.infoxmed_android.activity.college.VideoTopActivity;
import com.example.infoxmed_android.activity.home.ConsultingDetailsActivity;
import com.example.infoxmed_android.activity.home.FdaDetailsActivity;
import com.example.infoxmed_android.activity.home.ShortVideoActivity;
import com.example.infoxmed_android.adapter.college.PublicDataAdapter;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;
import stubserver.StubServer;

/**
 * J34-J36 and the course video lists: live replays, meeting notices with their filters, selected
 * materials (paging, multi-select), top and recent videos; the links of every kind of video
 * (J29, J32-J34).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CollegeListsTest {
    /**
     * Set in setUp; tests add records to it and reroute its endpoints to shape what the screens
     * receive.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server after each test, so the next test's setUp starts it again.
        TestSupport.stopServer();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The intent's component is set to cls here, so both a bare intent and one taken from
        // next() open the wanted screen. setup() runs the activity through create, start and
        // resume before it is returned.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static RecyclerView rows(Activity activity, int count) {
        // The adapter must hold exactly count items, and for a non-empty list row 0 must be laid
        // out, so text(rows, 0, ...) can read it right away. With count 0, the wait ends as soon
        // as the adapter is empty.
        RecyclerView rows = list(activity.findViewById(android.R.id.content));
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                && (count == 0 || rows.findViewHolderForAdapterPosition(0) != null));
        return rows;
    }

    private static String text(RecyclerView rows, int position, int id) {
        // Throws if the row at position has no view holder yet, so callers first wait through
        // rows(...).
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an option of the pop-up list shown last. */
    private static void pick(int listId, int position) {
        // Relies on the pop-up shown last being the one the test just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(listId);
        // The options may still be binding, so the click waits until the row at position has a
        // view holder.
        idleUntil(() -> options.findViewHolderForAdapterPosition(position) != null);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a filter until its pop-up lists options (they may still be on their way), then picks one. */
    private static void filter(Activity activity, int id, int position) {
        // performClick returns true only once the filter has a click listener. The tap is repeated
        // on each poll until the latest pop-up's list holds at least one option.
        idleUntil(() -> activity.findViewById(id).performClick() && ((RecyclerView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        pick(R.id.recyclerview, position);
    }

    /** Scrolls a list to its end, where it loads more, even when it is there already. */
    private static void scrollToEnd(RecyclerView rows) {
        // Moving up 100 first takes the list off its end, so the large scroll that follows crosses
        // the end again and fires load-more even if the list already sat there.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100_000);
    }

    /**
     * Port 1 on the local host; requests sent there fail on the network, which is how tests make a
     * page fail.
     */
    private static final String CLOSED = "http://127.0.0.1:1/";

    private static Intent host(String type) {
        // Sets type to pick the list ("live", "meeting" or "data") and repeats it as the title.
        // classify defaults to 1 here; a test can override it with a later putExtra.
        return new Intent().putExtra("type", type).putExtra("title", type).putExtra("classify", 1);
    }

    @Test
    public void liveReplaysOpenTheirPlayer() {
        // The host screen with type "live" shows 3 replays.
        RecyclerView rows = rows(start(CollegeFragmentActivity.class, host("live")), 3);
        assertEquals("儿童慢性咳嗽的诊治思路", text(rows, 0, R.id.tv_title));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent that the row tap started, taken through CollegeFeedTest.next.
        Intent detail = next();
        assertEquals(PlaybackDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        Activity player = start(PlaybackDetailsActivity.class, detail);
        // The author arrives with the detail request, so the test waits for it before reading the
        // title.
        idleUntil(() -> text(player, R.id.tv_author).equals("孙佳怡"));
        assertEquals("儿童慢性咳嗽的诊治思路", text(player, R.id.tv_title));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void liveReplaysAskAgainForAPageThatFailed() {
        // These 8 join the replays already on the server, giving 11 in all: the first page shows
        // 10 and the second holds 1.
        for (int n = 1; n <= 8; n++) {
            JsonObject replay = new JsonObject();
            replay.addProperty("title", "回放" + n);
            replay.addProperty("liveTime", "2023-01-0" + n + " 19:30");
            server.add("playbacks", replay);
        }
        // Only the first page has loaded at this point.
        RecyclerView rows = rows(start(CollegeFragmentActivity.class, host("live")), 10);
        // From here the playback list throws, so the load-more for page 2 fails with the "加载失败"
        // toast.
        server.route("college/meeting/getPlaybackList", r -> {
            throw new IllegalStateException("down");
        });
        scrollToEnd(rows);
        idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Puts back a route that pages the playbacks through StubServer.newest ordered by
        // liveTime, with a filter that keeps every record.
        server.route("college/meeting/getPlaybackList", r -> r.page(StubServer.newest(server.list("playbacks"), o -> true, "liveTime")));
        scrollToEnd(rows);
        // The overload taking a RecyclerView waits only on the count, because the list is already
        // laid out.
        rows(rows, 11);
    }

    private static HttpURLConnection get(String url) throws IOException {
        // Opening does not connect yet; the first call that needs a response, such as
        // getContentType or getResponseCode, does.
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /** Waits until the player has its link, which must name the clip and be served as video/mp4. */
    private static void playsClip(Jzvd player, String clip) throws IOException {
        // The link is set only after the screen's request returns, so the wait ends when
        // jzDataSource is no longer null.
        idleUntil(() -> player.jzDataSource != null);
        String url = player.jzDataSource.getCurrentUrl().toString();
        assertTrue(url, url.endsWith("video/" + clip));
        HttpURLConnection c = get(url);
        assertEquals("video/mp4", c.getContentType());
        // Every MP4 file carries the box type "ftyp" at bytes 4 to 7. ISO-8859-1 maps each byte to
        // one character, so those 4 bytes become exactly "ftyp" when the body is a real clip.
        assertEquals("ftyp", new String(c.getInputStream().readAllBytes(), 4, 4, "ISO-8859-1"));
    }

    @Test
    public void everyKindOfVideoPlaysAClipOfTheServer() throws IOException {
        // Each kind of video names its clip by kind and id, for example course id "2" gives
        // course-2.mp4.
        playsClip(start(VideoPlaybackActivity.class, new Intent().putExtra("id", "2")).findViewById(R.id.jz_video), "course-2.mp4");
        playsClip(start(PlaybackDetailsActivity.class, new Intent().putExtra("id", "3")).findViewById(R.id.jz_video), "replay-3.mp4");
        RecyclerView pager = start(ShortVideoActivity.class, new Intent()).findViewById(R.id.recyclerview);
        idleUntil(() -> pager.getAdapter() != null && pager.findViewHolderForAdapterPosition(0) != null);
        playsClip(pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jz_video), "short-4.mp4");
        Activity article = start(ConsultingDetailsActivity.class, new Intent().putExtra("id", "9"));
        // The click is retried until it returns true, which happens once the loaded article has
        // set its listener. The click then starts FdaDetailsActivity, whose intent next() returns.
        idleUntil(() -> article.findViewById(R.id.tv_video).performClick());
        playsClip(start(FdaDetailsActivity.class, next()).findViewById(R.id.jz_video), "news-9.mp4");
        // The server answers 404 for a clip it does not hold.
        assertEquals(404, get(server.baseUrl() + "video/news-1.mp4").getResponseCode());
    }

    @Test
    public void meetingNoticesFilterByYearRegionAndDepartment() throws IOException {
        Activity activity = start(CollegeFragmentActivity.class, host("meeting"));
        // The meeting list starts with all 5 notices.
        RecyclerView rows = rows(activity, 5);
        // The year pop-up is opened with a single tap. The area and department filters go through
        // filter(), which waits for their options to come from the server.
        activity.findViewById(R.id.lin_live_time).performClick();
        // Option 3 is the year 2025, which leaves 3 notices.
        pick(R.id.recyclerview, 3);
        rows = rows(activity, 3);
        assertEquals("2025年", text(activity, R.id.tv_time));
        assertEquals("European Orthopaedic Congress", text(rows, 0, R.id.tv_title));

        // Area option 1, "中国", narrows the 2025 notices to 1.
        filter(activity, R.id.lin_live_area, 1);
        rows = rows(activity, 1);
        assertEquals("中国", text(activity, R.id.tv_live_area));
        assertEquals("全国儿童呼吸疾病学术年会", text(rows, 0, R.id.tv_title));

        // "全部" drops the year filter again (year "0").
        activity.findViewById(R.id.lin_live_time).performClick();
        pick(R.id.recyclerview, 0);
        // With the year dropped and the area kept at "中国", 2 notices remain.
        rows = rows(activity, 2);
        assertEquals("年份", text(activity, R.id.tv_time));

        // Department option 1 together with the area leaves 1 notice.
        filter(activity, R.id.lin_live_department, 1);
        rows = rows(activity, 1);
        assertEquals("全国心血管介入治疗大会", text(rows, 0, R.id.tv_title));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity notice = start(PublicListActivity.class, next());
        assertEquals("全国心血管介入治疗大会", text(notice, R.id.tv_title));
        assertEquals("心血管内科", text(notice, R.id.tv_department));
        // The link opens BaseWebViewActivity. Its url extra is fetched from the server, and the
        // returned page must hold the meeting's title.
        notice.findViewById(R.id.tv_link).performClick();
        Intent site = next();
        assertEquals(BaseWebViewActivity.class.getName(), site.getComponent().getClassName());
        assertTrue(new String(get(site.getStringExtra("url")).getInputStream().readAllBytes(), "UTF-8")
                .contains("<h3>全国心血管介入治疗大会</h3>"));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void meetingNoticesGetTheirFiltersAndPagesAfterFailures() {
        // These 6 join the 5 notices already on the server, giving 11 in all: a first page of 10
        // and a second of 1.
        for (int n = 1; n <= 6; n++) {
            JsonObject meeting = new JsonObject();
            meeting.addProperty("title", "会议" + n);
            meeting.addProperty("country", "德国");
            meeting.addProperty("department", "骨科");
            // The dates run from 2026-01-01 to 2026-06-01; n stays at one digit here.
            meeting.addProperty("startTime", "2026-0" + n + "-01");
            server.add("meetings", meeting);
        }
        // The country list fails on the first load, which raises the first "加载失败" toast.
        server.route("college/meeting/getAllCountry", r -> {
            throw new IllegalStateException("down");
        });
        Activity activity = start(CollegeFragmentActivity.class, host("meeting"));
        RecyclerView rows = rows(activity, 10);
        idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // From here the countries are the distinct country values of the meetings.
        server.route("college/meeting/getAllCountry", r -> StubServer.distinct(server.list("meetings"), "country"));
        // Both filters opened before their lists came, and closed without a choice.
        for (int id : new int[] {R.id.lin_live_area, R.id.lin_live_department}) {
            activity.findViewById(id).performClick();
            // Each pop-up is closed with no option picked.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        }
        // The second page fails on the network, then comes on the next load-more.
        Urls.BASEURL = CLOSED;
        scrollToEnd(rows);
        // Two toasts: the first came from the failed country list, the second from the failed
        // page.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        Urls.BASEURL = server.baseUrl();
        scrollToEnd(rows);
        // Page 2 arrives with its single notice, making 11 rows.
        rows(rows, 11);

        // The lists were asked for again with that page, and the filters show them.
        filter(activity, R.id.lin_live_area, 1);
        // Area option 1 is "中国"; the 6 added meetings are in 德国, so only 2 notices remain.
        rows(activity, 2);
        assertEquals("中国", text(activity, R.id.tv_live_area));
        filter(activity, R.id.lin_live_department, 1);
        assertEquals("全国心血管介入治疗大会", text(rows(activity, 1), 0, R.id.tv_title));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void selectedMaterialsOpenThePdfAndStopPagingAtTheLastPage() {
        // With classify 1, the list shows 2 materials.
        RecyclerView rows = rows(start(CollegeFragmentActivity.class, host("data")), 2);
        assertEquals("心力衰竭药物治疗速查表", text(rows, 0, R.id.tv_name));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pdf = next();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        // The reader gets the document's PDF link on the server.
        assertTrue(pdf.getStringExtra("url").endsWith("pdf/college-2.pdf"));
        assertEquals("心力衰竭药物治疗速查表", text(start(PDFActivity.class, pdf), R.id.title_text));

        for (int n = 1; n <= 11; n++) {
            JsonObject doc = new JsonObject();
            doc.addProperty("classify", 3);
            doc.addProperty("title", "资料" + n);
            // The day is zero-padded, so "2024-01-10" and "2024-01-11" sort after "2024-01-09" as
            // strings.
            doc.addProperty("publishTime", String.format("2024-01-%02d", n));
            server.add("collegeDocuments", doc);
        }
        // classify 3 replaces the 1 set by host, so the list shows only these 11 documents, 10 on
        // the first page.
        rows = rows(start(CollegeFragmentActivity.class, host("data").putExtra("classify", 3)), 10);
        RecyclerView list = rows;
        // The second page fails on the network; the next load-more asks for it again.
        int toasts = ShadowToast.shownToastCount();
        Urls.BASEURL = CLOSED;
        // The list is still at its top after the first load, so one large scroll reaches the end.
        list.scrollBy(0, 100_000);
        // Runs the main looper one second ahead, so posted and delayed work of the load-more runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        Urls.BASEURL = server.baseUrl();
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The retried page 2 brings the 11th document.
        rows(list, 11);
        // The short second page was the last: scrolling on asks for no third page.
        list.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        rows(list, 11);
        assertNotEquals("暂无更多~", ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView rows(RecyclerView rows, int count) {
        // Waits only on the item count; it needs no laid-out row.
        idleUntil(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /** The visibility of a view of a laid-out row, -1 while the row is being rebound. */
    private static int shown(RecyclerView rows, int position, int id) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // A null holder means the row is being rebound, so the check returns -1 and the caller's
        // wait keeps polling.
        return row == null ? -1 : row.itemView.findViewById(id).getVisibility();
    }

    @Test
    public void selectedMaterialsMultiSelect() {
        RecyclerView rows = rows(start(CollegeFragmentActivity.class, host("data")), 2);
        PublicDataAdapter adapter = (PublicDataAdapter) rows.getAdapter();
        // Turns on multi-select, marks row 0 and rebinds it. Row 0 must then show the selected
        // icon and row 1 the unselected one.
        adapter.setMultipleChoice(true);
        adapter.getItemDataByPosition(0).setSelected(true);
        adapter.refreshAdapter(0);
        idleUntil(() -> shown(rows, 0, R.id.iv_selected_true) == View.VISIBLE && shown(rows, 1, R.id.iv_selected_false) == View.VISIBLE);

        // A selected row is deselected by a tap, and no reader opens.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> shown(rows, 0, R.id.iv_selected_false) == View.VISIBLE);
        // next() is null here because no activity was started.
        assertNull(next());

        // Leaving the mode deselects every row, not only the one bound last.
        adapter.getItemDataByPosition(0).setSelected(true);
        adapter.getItemDataByPosition(1).setSelected(true);
        // Leaving the mode hides the unselected icon.
        adapter.setMultipleChoice(false);
        idleUntil(() -> shown(rows, 0, R.id.iv_selected_false) == View.GONE);
        // Turning the mode back on shows both rows unselected, which proves the flags of both rows
        // were cleared.
        adapter.setMultipleChoice(true);
        idleUntil(() -> shown(rows, 0, R.id.iv_selected_false) == View.VISIBLE && shown(rows, 1, R.id.iv_selected_false) == View.VISIBLE);
    }

    @Test
    public void topAndRecentVideos() {
        // Type 1 gives the top list with 4 videos.
        RecyclerView top = rows(start(VideoTopActivity.class, new Intent().putExtra("title", "热门视频top10").putExtra("type", 1)), 4);
        assertEquals("冠心病二级预防", text(top, 0, R.id.tv_title));
        top.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row tap starts the player. Its title and subtitle come from a later request, hence
        // the wait on the title.
        Activity player = start(VideoPlaybackActivity.class, next());
        idleUntil(() -> text(player, R.id.tv_title).equals("冠心病二级预防"));
        assertEquals("从指南到临床实践", text(player, R.id.tv_sub_title));

        Activity recent = start(RecentNewActivity.class, new Intent().putExtra("title", "近期上新"));
        RecyclerView rows = rows(recent, 4);
        assertEquals("脊柱手术的围术期管理", text(rows, 0, R.id.tv_title));
        // The department menu (CollegeMenuDialog): 全部, 心血管内科, 消化内科, 儿科, 骨科.
        // The menu opens once the departments have come.
        idleUntil(() -> recent.findViewById(R.id.title_rightIco).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Option 3 in the menu order listed above is 儿科, which leaves 1 video.
        pick(R.id.re_menu, 3);
        rows = rows(recent, 1);
        assertEquals("儿童哮喘的长期管理", text(rows, 0, R.id.tv_title));
    }
}

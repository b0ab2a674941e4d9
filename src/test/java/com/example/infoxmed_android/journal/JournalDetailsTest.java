/*
 * Exercises the journal detail screen with user 13800000001 logged in and a fresh server for each
 * test. The open helper starts journal 1 with a lookTypeId and waits for the header: the tests use
 * "0" for the yearly documents and "1" for the list titled "我读过的". Two tests replace server
 * routes. One makes the journal lookup fail or return an empty yearly count. The other serves
 * fixed pages and points the base URL at a closed port so that one load-more fails. The last test
 * follows the in-journal search dialog into JournalSearchActivity and back.
 */
package com.example.infoxmed_android.journal;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.JournalDetailsActivity;
import com.example.infoxmed_android.activity.home.JournalSearchActivity;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/** J16: a journal's header, year tab, introduction, subscription, own lists and in-journal search. */
@RunWith(RobolectricTestRunner.class)
public class JournalDetailsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static JournalDetailsActivity open(String lookTypeId) {
        // The id "1" is the key that the other tests pass to server.byId("journals", ...) when
        // they change this journal's data.
        Intent intent = new Intent().putExtra("id", "1").putExtra("lookTypeId", lookTypeId).putExtra("startTime", "2000-01-01");
        JournalDetailsActivity activity = Robolectric.buildActivity(JournalDetailsActivity.class, intent).setup().get();
        // The title begins with "Journal of" only once the journal response has been bound, so
        // every caller starts with the header filled.
        idleUntil(() -> Ui.text(activity.findViewById(android.R.id.content), R.id.tv_title).startsWith("Journal of"));
        return activity;
    }

    @Test
    public void showsJournalYearsIntroductionAndSubscription() {
        JournalDetailsActivity activity = open("0");
        View root = activity.findViewById(android.R.id.content);
        assertEquals("IF：6.8", Ui.text(root, R.id.tv_if));
        assertEquals("文献数量：3", Ui.text(root, R.id.tv_num));
        assertEquals("ISSN：1234-5670", Ui.text(root, R.id.tv_issn));
        // The newest year is open with its documents.
        RecyclerView documents = activity.findViewById(R.id.rv_documents);
        // The newest year is opened on start with two documents, and the first year row's count
        // suffix must agree with that list.
        idleUntil(() -> documents.getAdapter().getItemCount() == 2);
        RecyclerView years = activity.findViewById(R.id.rv_years);
        assertTrue(Ui.text(Ui.row(years, 0), R.id.tv_title).endsWith("（2篇）"));

        // The introduction text is checked only after its tab has been tapped.
        activity.findViewById(R.id.tv_related_introduction).performClick();
        assertTrue(Ui.text(root, R.id.tv_introduction).startsWith("期刊全称：Journal of Clinical Cardiology Research"));

        // The subscribed state arrives by its own call, so the test waits for it; each tap then
        // toggles the state, and the test waits for the answer before tapping again.
        idleUntil(() -> Ui.text(root, R.id.tv_subscribe).equals("已订阅"));
        Ui.click(activity.findViewById(R.id.tv_subscribe));
        idleUntil(() -> Ui.text(root, R.id.tv_subscribe).equals("订阅"));
        Ui.click(activity.findViewById(R.id.tv_subscribe));
        idleUntil(() -> Ui.text(root, R.id.tv_subscribe).equals("已订阅"));
    }

    @Test
    public void tapsWaitForTheJournalAndAnEmptyYearCountIsNone() {
        // Throwing inside the route makes the journal request fail, leaving the screen with no
        // journal loaded.
        TestSupport.server.route("home/getJournalFullInfo", r -> {
            throw new RuntimeException("down");
        });
        JournalDetailsActivity failed = Robolectric.buildActivity(JournalDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // Waiting until OkHttp runs no calls ensures the failure has been handled before the taps
        // are made.
        idleUntil(() -> App.okHttpClient.dispatcher().runningCallsCount() == 0);
        failed.findViewById(R.id.title_rightIco).performClick();
        failed.findViewById(R.id.tv_related_introduction).performClick();
        failed.findViewById(R.id.tv_year_issue).performClick();
        // None of the three taps may open a dialog while no journal has loaded, so getLatestDialog
        // stays null.
        assertNull(ShadowDialog.getLatestDialog());

        TestSupport.server.route("home/getJournalFullInfo", r -> {
            JsonObject journal = StubServer.copy(TestSupport.server.byId("journals", "1"));
            journal.addProperty("yearsCount", "");
            return journal;
        });
        // With yearsCount empty, the screen must show a document count of 0 and no year rows
        // rather than fail.
        JournalDetailsActivity empty = open("0");
        assertEquals("文献数量：0", Ui.text(empty.findViewById(android.R.id.content), R.id.tv_num));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_years)).getAdapter().getItemCount());
    }

    /**
     * Gives the list a fixed 1000 by 300 size and lays it out, since rows are placed only after
     * layout. It then scrolls up by 10 and down by 100000 to reach the last row, which is what the
     * test relies on to request the next page.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        // Page n of what I read: ten rows of document n; document 1 has no publish time.
        JsonObject timeless = StubServer.copy(TestSupport.server.byId("documents", "1"));
        timeless.addProperty("docPublishTime", "");
        // pageNum picks what is served: page 1 gives ten copies of the timeless document, page 2
        // gives ten of document 2, and so on.
        TestSupport.server.route("home/getViewDocumentListByJournal", r -> Collections.nCopies(10,
                r.pageNum() == 1 ? timeless : TestSupport.server.byId("documents", String.valueOf(r.pageNum()))));
        JournalDetailsActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.customRecyclerView).findViewById(R.id.rv_refresh_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Row 0 comes from the timeless document, and its empty publish time hides the time view.
        assertEquals(View.GONE, Ui.row(list, 0).findViewById(R.id.tv_time).getVisibility());

        // BASEURL is a shared static, so its old value is saved; pointing it at port 1 on the
        // loopback makes the next page request fail to connect.
        String base = Urls.BASEURL;
        Urls.BASEURL = "http://127.0.0.1:1/";
        scrollToEnd(list);
        // The error toast shows the failed page has been handled before the base URL is put back.
        idleUntil(() -> "请求错误".equals(ShadowToast.getTextOfLatestToast()));
        Urls.BASEURL = base;
        // The retry must ask for page 2 again, not page 3: rows from 10 onward must carry document
        // 2's title, giving 20 rows in all.
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        View second = Ui.row(list, 10);
        assertTrue(Ui.text(second, R.id.tv_title).startsWith(StubServer.s(TestSupport.server.byId("documents", "2"), "docTitle")));
        // Document 2 keeps its publish time, so its time view is visible, unlike the rows of page
        // 1.
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void listsWhatIReadAndSearchesWithinTheJournal() {
        JournalDetailsActivity activity = open("1");
        assertEquals("我读过的", Ui.text(activity.findViewById(android.R.id.content), R.id.tv_features));
        RecyclerView read = activity.findViewById(R.id.customRecyclerView).findViewById(R.id.rv_refresh_list);
        idleUntil(() -> read.getAdapter().getItemCount() == 2);

        // The right title icon opens the search dialog; the title field and a keyword are set in
        // it before searching.
        activity.findViewById(R.id.title_rightIco).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_field)).check(R.id.rb_title);
        ((EditText) dialog.findViewById(R.id.et_keyword)).setText("balloon");
        dialog.findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // Choosing the title radio button sends the docTitle field as mSearchExhibit.
        assertEquals("docTitle", search.getStringExtra("mSearchExhibit"));

        // The started intent is fed straight into JournalSearchActivity, where the keyword matches
        // a single document.
        JournalSearchActivity results = Robolectric.buildActivity(JournalSearchActivity.class, search).setup().get();
        RecyclerView found = results.findViewById(R.id.customRecyclerView).findViewById(R.id.rv_refresh_list);
        idleUntil(() -> found.getAdapter().getItemCount() == 1);
        // Tapping the search content ends the results screen with RESULT_OK.
        results.findViewById(R.id.tv_search_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(results).getResultCode());
        assertTrue(results.isFinishing());
    }
}

/*
 * Walks the tool screens as a user would. Lists load from the test server, a row click starts the
 * next activity, follow() checks which activity it was, and that activity's extras and views are
 * asserted. The later tests replace a server route with a lambda that records each request's page
 * or category. They then point Urls.BASEURL where requests fail, and back at the server, to check
 * that a failed or empty page neither loses nor skips loaded pages. Urls.BASEURL is a shared
 * static, and each test that changes it restores it to TestSupport.server.baseUrl() before going
 * on.
 */
package com.example.infoxmed_android.tools;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.ClinicalPathwayActivity;
import com.example.infoxmed_android.activity.home.ClinicalPathwayDetailsActivity;
import com.example.infoxmed_android.activity.home.ClinicalriTalActivity;
import com.example.infoxmed_android.activity.home.ConsultingActivity;
import com.example.infoxmed_android.activity.home.ConsultingDetailsActivity;
import com.example.infoxmed_android.activity.home.DictionarySearchActivity;
import com.example.infoxmed_android.activity.home.EncyclopediaLevelActivity;
import com.example.infoxmed_android.activity.home.FDAActivity;
import com.example.infoxmed_android.activity.home.FdaDetailsActivity;
import com.example.infoxmed_android.activity.home.FdaSecondActivity;
import com.example.infoxmed_android.activity.home.FdaSecondaryActivity;
import com.example.infoxmed_android.activity.home.HomegrownActivity;
import com.example.infoxmed_android.activity.home.ImportActivity;
import com.example.infoxmed_android.activity.home.ResearchSeachActivity;
import com.example.infoxmed_android.bean.ResearchProgressListBean;
import com.example.infoxmed_android.net.Urls;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J24-J29 and J31 against the stub server, each started as the user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends ToolTestBase {

    @Test
    public void researchProgressOpensTheArticle() {
        ClinicalPathwayActivity list = open(ClinicalPathwayActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        assertEquals("新版老年高血压共识强调个体化目标", row(rv, 4, 0));
        click(rv, 0);
        ClinicalPathwayDetailsActivity details = follow(list, ClinicalPathwayDetailsActivity.class);
        // The clicked row's item travels whole as the Serializable extra data, and its title
        // matches the first row.
        ResearchProgressListBean.DataBean bean = (ResearchProgressListBean.DataBean) details.getIntent().getSerializableExtra("data");
        assertEquals("新版老年高血压共识强调个体化目标", bean.getTitle());
        assertEquals(View.GONE, details.findViewById(R.id.tv_original).getVisibility());
    }

    @Test
    public void clinicalTrialCategoriesListTheirTrialsAndSearchFindsResearch() {
        ClinicalriTalActivity grid = open(ClinicalriTalActivity.class);
        RecyclerView rv = grid.findViewById(R.id.recyclerview);
        // The grid shows six categories, each title ending with its trial count in brackets. The
        // first opens a search screen that lists that category's 2 trials.
        assertEquals("肿瘤（2）", row(rv, 6, 0));
        click(rv, 0);
        ResearchSeachActivity trials = follow(grid, ResearchSeachActivity.class);
        RecyclerView found = trials.findViewById(R.id.recyclerview);
        row(found, 2, 0);

        // A separately opened search screen checks the keyword search on its own.
        ResearchSeachActivity search = open(ResearchSeachActivity.class);
        search(search, "球囊");
        assertEquals("药物涂层球囊在小血管病变中疗效持久", row(search.findViewById(R.id.recyclerview), 1, 0));
    }

    @Test
    public void encyclopediaListsCategoriesAndPagesDiseases() {
        EncyclopediaLevelActivity a = open(EncyclopediaLevelActivity.class, "title", "内科疾病", "id", "1");
        assertEquals("心血管系统", row(a.findViewById(R.id.firstLevelRecyclview), 3, 0));
        RecyclerView diseases = a.findViewById(R.id.secondLevelRecycleView);
        row(diseases, 20, 0);
        // Diseases come 20 to a page. Scrolling to row 19 and letting two seconds of looper time
        // pass loads page two, whose one row makes 21.
        diseases.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("室性早搏", row(diseases, 21, 20));
        // A keyword search replaces the paged rows with its single hit instead of adding to them.
        search(a, "高血压");
        assertEquals("原发性高血压", row(diseases, 1, 0));
    }

    @Test
    public void fdaIndexOpensTheApplicationsAndTheRecord() {
        FDAActivity index = open(FDAActivity.class);
        RecyclerView names = index.findViewById(R.id.rl_id);
        // The index lists 7 names. The clicked name becomes the next screen's title, and a record
        // there opens the fields of that application.
        assertEquals("ASPIRIN", row(names, 7, 0));
        click(names, 0);
        FdaSecondActivity applications = follow(index, FdaSecondActivity.class);
        assertEquals("ASPIRIN", text(applications, R.id.title_text));
        RecyclerView records = applications.findViewById(R.id.rl);
        row(records, 2, 0);
        click(records, 0);
        FdaSecondaryActivity record = follow(applications, FdaSecondaryActivity.class);
        assertEquals("ASPIRIN", text(record, R.id.tv_title));
        assertEquals("NDA020001", text(record, R.id.tv_application_number));
        assertEquals("ORAL", text(record, R.id.tv_give_way));
        assertEquals("BRIGHTON LABS", text(record, R.id.tv_applicant));
    }

    @Test
    public void dictionaryFindsFdaDomesticAndImportedDrugs() {
        DictionarySearchActivity a = open(DictionarySearchActivity.class);
        RecyclerView hits = a.findViewById(R.id.recyclerview);
        // One search mixes drugs of different kinds. Row 1 opens the domestic drug screen, and the
        // later hit for a Chinese name opens the imported one, so the target screen depends on the
        // hit.
        search(a, "aspirin");
        assertEquals("ASPIRIN", row(hits, 2, 0));
        click(hits, 1);
        HomegrownActivity domestic = follow(a, HomegrownActivity.class);
        // The detail screen fills its fields from its own request, so the test waits for the title
        // before reading the others.
        idleUntil(() -> text(domestic, R.id.tv_title).equals("阿司匹林肠溶片"));
        assertEquals("国药准字H20000001", text(domestic, R.id.tv_medicine));

        search(a, "阿托伐他汀");
        row(hits, 1, 0);
        click(hits, 0);
        ImportActivity imported = follow(a, ImportActivity.class);
        idleUntil(() -> text(imported, R.id.tv_title).equals("阿托伐他汀钙片"));
        assertEquals("H20200001", text(imported, R.id.tv_classes));
    }

    @Test
    public void newsFeedByCategoryOpensTheArticleAndItsVideo() {
        ConsultingActivity a = open(ConsultingActivity.class);
        RecyclerView tabs = a.findViewById(R.id.rv_consulting);
        RecyclerView news = a.findViewById(R.id.recyclerview);
        assertEquals("多地推进胸痛中心区域协同救治网络建设", row(news, 4, 0));
        // Tab 1 swaps the feed for its own 3 items, and going back to tab 0 shows its 4 again.
        click(tabs, 1);
        assertEquals("一款口服小分子降脂药完成三期临床入组", row(news, 3, 0));
        click(tabs, 0);
        row(news, 4, 0);
        click(news, 2);
        ConsultingDetailsActivity article = follow(a, ConsultingDetailsActivity.class);
        // The video link is shown only after the article has loaded. Its click opens
        // FdaDetailsActivity with the player visible and the article's HTML loaded into the
        // WebView.
        idleUntil(() -> article.findViewById(R.id.tv_video).getVisibility() == View.VISIBLE);
        article.findViewById(R.id.tv_video).performClick();
        FdaDetailsActivity video = follow(article, FdaDetailsActivity.class);
        assertEquals(View.VISIBLE, video.findViewById(R.id.jz_video).getVisibility());
        assertEquals("<p>专家讲解急性心梗再灌注治疗的时间窗与策略选择。</p>",
                shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void researchProgressKeepsItsPagesPastAnEmptyOrFailedPageAndShowsThemAfterARefresh() {
        // asked records each request's page number. rows is a one-element array so that the
        // lambda, which may capture only effectively final locals, sees the later change to 20.
        List<Integer> asked = new ArrayList<>();
        int[] rows = {0};
        TestSupport.server.route("medtools/getResearchProgressList", r -> {
            asked.add(r.pageNum());
            // Only page 1 has rows: rows[0] copies of the first research item. Every later page is
            // empty.
            return r.pageNum() == 1 ? Collections.nCopies(rows[0], TestSupport.server.list("researchProgress").get(0)) : List.of();
        });
        ClinicalPathwayActivity a = open(ClinicalPathwayActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The first load returns no rows, so the empty view is shown.
        idleUntil(() -> a.findViewById(R.id.noDataLin).getVisibility() == View.VISIBLE);
        rows[0] = 20;
        // The refresh asks page 1 again, which now holds 20 rows, and the list must be visible
        // again.
        pull(a, "startRefresh");
        row(rv, 20, 0);
        assertEquals(View.VISIBLE, rv.getVisibility());
        // With this base URL, the load-more request fails before reaching the server, so asked
        // does not record it. The failure surfaces as a toast containing Exception.
        Urls.BASEURL = "http://127.0.0.1:1/";
        pull(a, "startLoadMore");
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
        Urls.BASEURL = TestSupport.server.baseUrl();
        // The retry asks page 2 again, not page 3, because the failed page did not advance the
        // page number. The empty page 2 then toasts 暂无 but keeps the 20 rows and leaves the empty
        // view hidden.
        pull(a, "startLoadMore");
        idleUntil(() -> "暂无".equals(ShadowToast.getTextOfLatestToast()));
        // The pages are 1, 1, 2: the first load, the refresh, and the retried load-more. The
        // failed request never arrived.
        assertEquals(List.of(1, 1, 2), asked);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.noDataLin).getVisibility());
    }

    /** Pulls the screen's refresh layout down (startRefresh) or up (startLoadMore). */
    private static void pull(Activity a, String start) {
        // The refresh layout's start method is called by reflection in place of a real drag. One
        // second of main-looper time then runs the work it posted.
        ReflectionHelpers.callInstanceMethod(a.findViewById(R.id.refreshLayout), start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void encyclopediaSearchesFromTheKeyboardAsksAFailedPageAgainAndBearsNoCategories() {
        EncyclopediaLevelActivity a = open(EncyclopediaLevelActivity.class, "title", "内科疾病", "id", "1");
        RecyclerView diseases = a.findViewById(R.id.secondLevelRecycleView);
        row(diseases, 20, 0);
        // While requests fail, reaching row 19 asks page 2 and fails. Scrolling back to 0 and down
        // again asks the same page once more, and that request now loads row 21.
        Urls.BASEURL = "http://127.0.0.1:1/";
        diseases.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
        Urls.BASEURL = TestSupport.server.baseUrl();
        diseases.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        diseases.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("室性早搏", row(diseases, 21, 20));

        // Unlike search(), which presses Enter on a plain field, this sends the IME search action
        // to et_search, so the keyboard path is covered too.
        EditText et = a.findViewById(R.id.et_search);
        shadowOf(a).setCurrentFocus(et);
        et.setText("高血压");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("原发性高血压", row(diseases, 1, 0));

        // Category id 999 yields no categories. Opening must not throw, and the screen only toasts
        // 暂无.
        open(EncyclopediaLevelActivity.class, "title", "内科疾病", "id", "999");
        idleUntil(() -> "暂无".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void domesticDrugWithoutARecordKeepsItsScreen() {
        // Id 999 has no record, so once its request is done the title is still the empty string.
        HomegrownActivity a = open(HomegrownActivity.class, "id", "999");
        idleUntil(() -> App.okHttpClient.dispatcher().runningCallsCount() == 0);
        assertEquals("", text(a, R.id.tv_title));
    }

    @Test
    public void newsListDropsTheOldCategorysPageAndAsksAFailedPageAgain() throws InterruptedException {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Each reply is one item titled category-page, so the row titles show which request filled
        // the list.
        TestSupport.server.route("news/getLatestNewsByCategory", r -> {
            String page = r.str("category") + "-" + r.pageNum();
            asked.add(page);
            return List.of(Map.of("title", page));
        });
        ConsultingActivity a = open(ConsultingActivity.class);
        RecyclerView news = a.findViewById(R.id.recyclerview);
        assertEquals("1-1", row(news, 2, 0));
        // The tab's view is taken before the drags, so no later helper has to idle the main looper
        // while the old page's reply is pending.
        View tab = holder(a.findViewById(R.id.rv_consulting), 1);
        Urls.BASEURL = "http://127.0.0.1:1/";
        // A drag while requests fail asks page 2 of category 1. The request fails without reaching
        // the server.
        drag(news);
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
        Urls.BASEURL = TestSupport.server.baseUrl();
        drag(news);
        // The test thread waits with Thread.sleep instead of idling the looper, so the reply to
        // 1-2 is not handled before the tab switch. The loop stops at two requests or after 400 ×
        // 5 ms, two seconds.
        for (int i = 0; i < 400 && asked.size() < 2; i++) {
            Thread.sleep(5);
        }
        Thread.sleep(200); // the old page's reply waits on the main looper, unhandled, as the user switches
        tab.performClick();
        // After the switch only 2-1 is asked, and the list shows category 2's page instead of the
        // late 1-2 reply.
        idleUntil(() -> asked.size() == 3 && App.okHttpClient.dispatcher().runningCallsCount() == 0);
        assertEquals("2-1", row(news, 2, 0));
        // 1-2 appears only once: the failed request never reached the server, and the retry asked
        // the same page.
        assertEquals(List.of("1-1", "1-2", "2-1"), asked);
    }

    /** A finger that moves the list and is then lifted off it (cancelled), leaving it idle. */
    private static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        // Moving 100 pixels up, from 300 to 200, scrolls the list toward its end. The cancel then
        // ends the gesture without a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 100, 200, 0));
    }
}

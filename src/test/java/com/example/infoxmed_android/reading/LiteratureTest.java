/*
 * Exercises LiteratureActivity, the document detail screen, against the stub server with a
 * logged-in user. open builds the activity from a string "id" extra and waits until the
 * introduction container has children, which marks the detail reply as shown. Tests then tap
 * through figures, citations, keyword and type chips, member-only full text, the full-text
 * request, AI pages, error reports and similar documents. Results are read from views, toasts,
 * dialogs, started intents or the records the stub server stored. Several tests edit server
 * documents or users before opening or reopening a screen.
 */
package com.example.infoxmed_android.reading;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.LiteratureActivity;
import com.example.infoxmed_android.activity.home.PlayStationActivity;
import com.example.infoxmed_android.activity.home.ViewBigPictureActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.utile.SpzUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * Document detail (J10-J15) against the stub server, opened as the lists open it: extra "id".
 */
@RunWith(RobolectricTestRunner.class)
public class LiteratureTest {
    /**
     * Kept so tests can edit seeded records and read back stored feedbacks.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.login("13800000001");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Static so DownloadTest can open a document the same way.
     */
    static LiteratureActivity open(String id) {
        LiteratureActivity activity = Robolectric.buildActivity(LiteratureActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        ViewGroup intro = activity.findViewById(R.id.introductionView);
        // The introduction only fills once the detail reply is handled, so the returned activity
        // is ready to tap.
        idleUntil(() -> intro.getChildCount() > 0);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of each child of a flow layout in order, assuming every child is a
     * TextView.
     */
    private static List<String> chips(Activity activity, int id) {
        ViewGroup flow = activity.findViewById(id);
        return java.util.stream.IntStream.range(0, flow.getChildCount())
                .mapToObj(i -> ((TextView) flow.getChildAt(i)).getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void detailShowsAbstractTranslationFiguresAndCopiesTheAbstract() {
        LiteratureActivity activity = open("1");
        TextView title = activity.findViewById(R.id.introductionView).findViewById(R.id.tv_title);
        assertTrue(title.getText().toString().startsWith("Long-term outcomes of drug-coated balloon"));
        assertTrue(text(activity, R.id.tv_eh_abstract).startsWith("Background:"));
        // The Chinese abstract arrives after the English one, so it needs its own wait.
        idleUntil(() -> text(activity, R.id.tv_ch_abstract).startsWith("背景："));
        RecyclerView figures = activity.findViewById(R.id.chartRecycle);
        idleUntil(() -> figures.getAdapter() != null && figures.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_original).getVisibility());

        // A long press copies the English abstract to the clipboard.
        activity.findViewById(R.id.tv_eh_abstract).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith("Background: Evidence on drug-coated balloons"));

        // Laying out creates the rows; index 1 is the second figure.
        figures.measure(0, 0);
        figures.layout(0, 0, 1000, 300);
        figures.getChildAt(1).performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewBigPictureActivity.class.getName(), big.getComponent().getClassName());
        ViewBigPictureActivity viewer = Robolectric.buildActivity(ViewBigPictureActivity.class, big).setup().get();
        // The viewer shows a 1-based position out of the total.
        assertEquals("2/2", text(viewer, R.id.tv_index));
        assertEquals("Figure 2. Kaplan-Meier curve", text(viewer, R.id.tv_title));
    }

    @Test
    public void tapsWaitForTheDocumentAndAGuestGetsTheFiguresOfADocumentWithoutPdf() {
        // An unknown id gets a reply without a document.
        LiteratureActivity unknown = Robolectric.buildActivity(LiteratureActivity.class, new Intent().putExtra("id", "999")).setup().get();
        // Waits until every call has finished, so the taps below happen after the reply that has
        // no document.
        idleUntil(() -> App.okHttpClient.dispatcher().runningCallsCount() == 0);
        // Each of these taps must do nothing without a document; the null check afterwards shows
        // none of them started an activity.
        for (int id : new int[]{R.id.tv_type, R.id.tv_keyword, R.id.tv_reference, R.id.tv_ai_translation, R.id.tv_ai_interpret}) {
            unknown.findViewById(id).performClick();
        }
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // An empty token makes this user a guest.
        SpzUtils.putString("token", "");
        // With qiniuUrl set to "0", the request button shows instead of full text.
        server.byId("documents", "1").addProperty("qiniuUrl", "0");
        LiteratureActivity guest = open("1");
        RecyclerView figures = guest.findViewById(R.id.chartRecycle);
        idleUntil(() -> figures.getAdapter() != null && figures.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_original_request).getVisibility());
        // The guest's visit starts no activity, not even a login screen.
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    @Test
    public void citationFormatsSwitchWithTheRadioButtons() {
        LiteratureActivity activity = open("1");
        activity.findViewById(R.id.tv_reference).performClick();
        // Waits for the first format after opening the citation panel.
        idleUntil(() -> text(activity, R.id.tv_ama).startsWith("Wang JH, Chen YQ, Liu M, Zhou T. Long-term outcomes"));
        ((RadioButton) activity.findViewById(R.id.radio_bt2)).setChecked(true);
        // Switching format is immediate: no wait follows setChecked.
        assertTrue(text(activity, R.id.tv_ama).startsWith("Wang, J. H., Chen, Y. Q., Liu, M., & Zhou, T. (2024)."));
        ((RadioButton) activity.findViewById(R.id.radio_bt3)).setChecked(true);
        assertTrue(text(activity, R.id.tv_ama).startsWith("Wang, J. H., et al. \"Long-term outcomes"));
        ((RadioButton) activity.findViewById(R.id.radio_bt4)).setChecked(true);
        assertTrue(text(activity, R.id.tv_ama).endsWith("PMID: 90000001."));
        // The abstract block is hidden while the citations show.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_abstract).getVisibility());
    }

    @Test
    public void keywordsSplitOnSemicolonThenCommaAndTypesOnSemicolon() {
        LiteratureActivity activity = open("1");
        activity.findViewById(R.id.tv_keyword).performClick();
        // A second tap leaves exactly three chips, so chips are not added twice.
        activity.findViewById(R.id.tv_keyword).performClick();
        assertEquals(List.of("coronary artery disease", "drug-coated balloon", "percutaneous coronary intervention"),
                chips(activity, R.id.flowlayout));
        activity.findViewById(R.id.tv_type).performClick();
        assertEquals(List.of("Journal Article", "Multicenter Study"), chips(activity, R.id.flowlayout_type));

        // With commas only, items are split on commas and surrounding spaces are trimmed.
        server.byId("documents", "8").addProperty("docKeywords", " reflux, sleep , survey ");
        LiteratureActivity commas = open("8");
        commas.findViewById(R.id.tv_keyword).performClick();
        assertEquals(List.of("reflux", "sleep", "survey"), chips(commas, R.id.flowlayout));

        server.byId("documents", "8").addProperty("docKeywords", "a; b, c");
        LiteratureActivity both = open("8");
        both.findViewById(R.id.tv_keyword).performClick();
        // Once a semicolon is present, commas stay inside the items.
        assertEquals(List.of("a", "b, c"), chips(both, R.id.flowlayout));

        server.byId("documents", "8").addProperty("docKeywords", "");
        LiteratureActivity none = open("8");
        none.findViewById(R.id.tv_keyword).performClick();
        // Empty keywords show the no-keyword label instead of chips.
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_keyword_no).getVisibility());
    }

    @Test
    public void fullTextIsForMembersOnly() {
        LiteratureActivity activity = open("1");
        activity.findViewById(R.id.rl_original).performClick();
        // A non-member gets the membership dialog instead of the reader.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tv_member_know) != null);
        // Drains queued work so that a delayed start would show up in the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only a test makes a member: on the server and in what the app stored from it.
        JsonObject user = server.find("users", "phone", "13800000001");
        // The expiry is computed at run time, a year ahead, so it never lapses.
        user.addProperty("vipExpiredTime", java.time.LocalDate.now().plusYears(1).toString());
        SpzUtils.putInt("vipStatus", 1);
        activity.findViewById(R.id.rl_original).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayStationActivity.class.getName(), pdf.getComponent().getClassName());
        // The reader's URL carries a ticket query from the server.
        assertTrue(pdf.getStringExtra("url").contains("pdf/document-1.pdf?ticket="));
        // The id goes to the reader as an int, although open passed the string "1".
        assertEquals(1, pdf.getIntExtra("id", 0));
    }

    @Test
    public void fullTextRequestIsSentOncePerDocument() {
        LiteratureActivity activity = open("2");
        TextView request = activity.findViewById(R.id.tv_original_request);
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();
        // The label changes only after the server accepts the request.
        idleUntil(() -> "已催更".contentEquals(request.getText()));
        assertEquals("已成功催更，将列入优先更新原文队列。", ShadowToast.getTextOfLatestToast());
        request.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The second tap sent nothing, so the server stored exactly one feedback.
        assertEquals(1, server.list("feedbacks").size());
        assertEquals("文献求助", StubServer.s(server.list("feedbacks").get(0), "feedbackType"));

        LiteratureActivity again = open("2");
        // Reopening document 2 keeps the requested label, and tapping it below adds no feedback.
        // Document 5 keeps the plain request label.
        assertEquals("已催更", text(again, R.id.tv_original_request));
        again.findViewById(R.id.tv_original_request).performClick();
        LiteratureActivity other = open("5");
        assertEquals("全文求助", text(other, R.id.tv_original_request));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.list("feedbacks").size());
    }

    @Test
    public void aiReadingOpensTheWebPageAndAiTranslationItsSheet() {
        LiteratureActivity activity = open("1");
        activity.findViewById(R.id.tv_ai_interpret).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page URL carries the current token and the document title.
        assertTrue(web.getStringExtra("url").contains("web/aiReply?token=" + SpzUtils.getString("token") + "&content=Long-term outcomes"));

        activity.findViewById(R.id.tv_ai_translation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        String url = shadowOf((android.webkit.WebView) sheet.findViewById(R.id.webView)).getLastLoadedUrl();
        // The sheet's WebView is loaded with the token, and the URL ends with the document id and
        // category 1.
        assertTrue(url.contains("web/aiTranslate?token=") && url.endsWith("&docId=1&category=1"));
    }

    @Test
    public void errorReportNeedsATypeAndIsSubmitted() {
        LiteratureActivity activity = open("3");
        activity.findViewById(R.id.titleBarView).findViewById(R.id.tv_correction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_submit).performClick();
        // Submitting without a type is refused with a toast.
        assertEquals("请选择纠错类型", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.rela_other).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        // Picking "other" also needs typed content before it can be submitted.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // A preset type submits on its own; its label becomes the content, and the document's PMID
        // is attached.
        dialog.findViewById(R.id.rl_original_content_incomplete).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        // The dialog closes once the submit succeeds.
        idleUntil(() -> !dialog.isShowing());
        JsonObject feedback = server.list("feedbacks").get(0);
        assertEquals("原文纠错", StubServer.s(feedback, "feedbackType"));
        assertEquals("原文内容不完整", StubServer.s(feedback, "feedbackContent"));
        assertEquals("90000003", StubServer.s(feedback, "documentPmid"));
    }

    @Test
    public void similarDocumentsOpenTheirDocument() {
        LiteratureActivity activity = open("6");
        // The similar-documents list is nested inside the related container.
        RecyclerView similar = activity.findViewById(R.id.fl_related).findViewById(R.id.rectangles);
        idleUntil(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() == 1);
        similar.measure(0, 0);
        similar.layout(0, 0, 1000, 1000);
        TextView row = similar.getChildAt(0).findViewById(R.id.tv_title);
        // The row's title must start with document 7's title as stored on the server.
        assertTrue(row.getText().toString().startsWith(StubServer.s(server.byId("documents", "7"), "docTitle")));
        similar.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiteratureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("id"));
    }
}

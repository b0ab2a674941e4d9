/*
 * Drives the guideline screens under Robolectric against the test server that TestSupport starts
 * before each test and stops after it. One test walks from the guideline home into a framer's
 * guideline list, checking the hot-list order, the framer names and how their header ids group.
 * The other tests open a guideline detail through open, which waits until the framer line is
 * filled. They check collecting on and off, and the login gate on the star and the look button.
 * Login comes from TestSupport.login, and favourites are read back from the server's first user
 * record.
 */
package com.example.infoxmed_android.journal;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.activity.home.guide.GuiDeJiGouActivity;
import com.example.infoxmed_android.activity.home.guide.GuiDePdfctivity;
import com.example.infoxmed_android.activity.home.guide.GuideHomeActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.home.GuideJiGouAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J21 and J22: the guideline home (hot guidelines, framers A–Z) and a guideline with its favourite. */
@RunWith(RobolectricTestRunner.class)
public class GuidelineTest {

    @Before
    public void setUp() {
        // pdfNeedsLoginAndOpensTheGuideline relies on starting without a login, so logging in is
        // done inside the tests that need it rather than here.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void hotGuidelinesAndFramersByPinyin() {
        GuideHomeActivity activity = Robolectric.buildActivity(GuideHomeActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.rv_guide);
        RecyclerView framers = activity.findViewById(R.id.rv_framer);
        // Both lists fill from network responses, so nothing is read until the hot list holds its
        // four rows and the framer adapter has been set.
        idleUntil(() -> hot.getAdapter().getItemCount() == 4 && framers.getAdapter() != null);
        // The collected guideline ranks first.
        View first = Ui.row(hot, 0);
        // The number view shows a 1-based rank, so row 0 reads "1".
        assertEquals("1", Ui.text(first, R.id.number));
        assertEquals("老年高血压管理专家共识（2024）", Ui.text(first, R.id.tv_sub_title));
        Ui.click(first);
        // The guide id travels as an int extra; a missing extra, or one put as a String, would
        // read as the default 0 and fail.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("guide_id", 0));

        // B, H, H, Y: the two H framers share one header.
        GuideJiGouAdapter adapter = (GuideJiGouAdapter) framers.getAdapter();
        // Each framer title is followed by a space, so the expected names string ends in one;
        // headers gets one digit for every row after the first.
        StringBuilder names = new StringBuilder();
        StringBuilder headers = new StringBuilder();
        long last = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.append(Ui.text(Ui.row(framers, i), R.id.tv_title)).append(' ');
            // Each step shows a new header (1) or not (0).
            long id = adapter.getHeaderId(i);
            // With header ids for B, H, H, Y the loop appends nothing for row 0, then "1" (H
            // differs from B), "0" (the second H equals the first) and "1" (Y differs), giving
            // "101".
            headers.append(i == 0 ? "" : id == last ? "0" : "1");
            last = id;
        }
        assertEquals("北方重症医学协会 华夏儿科学会 华夏心血管病学会 亚洲消化病联盟 ", names.toString());
        assertEquals("101", headers.toString());
        // A position keeps its id whatever was asked before, as when scrolling back up.
        long y = adapter.getHeaderId(3);
        // Asking for row 0 in between shows that getHeaderId keeps no state from the previous call
        // that could change the id of row 3.
        adapter.getHeaderId(0);
        assertEquals(y, adapter.getHeaderId(3));
        // The loop compares headers only by id, so a header is created and bound by hand to check
        // the letter actually shown for row 3.
        GuideJiGouAdapter.HeaderHolder header = adapter.onCreateHeaderViewHolder(framers);
        adapter.onBindHeaderViewHolder(header, 3);
        assertEquals("Y", header.header.getText().toString());

        // Row 1 is the first H framer; the intent it starts is fed straight into
        // GuiDeJiGouActivity to load that framer's own guidelines.
        Ui.click(Ui.row(framers, 1));
        Intent framer = shadowOf(activity).getNextStartedActivity();
        assertEquals("华夏儿科学会", framer.getStringExtra("title"));
        GuiDeJiGouActivity list = Robolectric.buildActivity(GuiDeJiGouActivity.class, framer).setup().get();
        RecyclerView guides = list.findViewById(R.id.rv_guide);
        idleUntil(() -> guides.getAdapter().getItemCount() == 1);
        assertEquals("儿童支气管哮喘诊治指南（2023）", Ui.text(Ui.row(guides, 0), R.id.tv_sub_title));
    }

    /**
     * Builds the detail for a guide id and waits until the framer line is non-empty, which it is
     * only once the detail response has been bound, so callers can assert on the text fields at
     * once.
     */
    private static GuideDetailsActivity open(int id) {
        GuideDetailsActivity activity = Robolectric.buildActivity(GuideDetailsActivity.class, new Intent().putExtra("guide_id", id)).setup().get();
        idleUntil(() -> !Ui.text(activity.findViewById(android.R.id.content), R.id.tv_framer).isEmpty());
        return activity;
    }

    private static int icon(GuideDetailsActivity activity) {
        // getCreatedFromResId tells which mipmap the star drawable was made from, so tests compare
        // resource ids rather than bitmaps.
        return shadowOf(((ImageView) activity.findViewById(R.id.title_collect)).getDrawable()).getCreatedFromResId();
    }

    private static String collects() {
        // Returns the first user's collects as JSON text, so tests match the stored entry by
        // substring.
        return TestSupport.server.list("users").get(0).get("collects").toString();
    }

    @Test
    public void favouriteOnAndOff() {
        TestSupport.login("13800000001");
        GuideDetailsActivity activity = open(2);
        View root = activity.findViewById(android.R.id.content);
        assertEquals("制定者：华夏儿科学会", Ui.text(root, R.id.tv_framer));
        assertEquals("出处：Pediatr Respir Rep", Ui.text(root, R.id.tv_source));
        assertEquals("暂无", Ui.text(root, R.id.tv_ch_abstract));
        assertEquals(View.GONE, root.findViewById(R.id.look_guide).getVisibility());
        // The collect status has come before the tap, so it can't overtake the collecting.
        idleUntil(() -> App.okHttpClient.dispatcher().runningCallsCount() == 0);
        // Only after every call has finished is the star known to show the not-collected icon as
        // the state user 1 starts from.
        assertEquals(R.mipmap.icon_collections, icon(activity));

        Ui.click(activity.findViewById(R.id.title_collect));
        // Collecting first asks for confirmation in a dialog; the request goes out only after its
        // confirm button is pressed, and the icon flips once the response is handled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> icon(activity) == R.mipmap.icon_cancel_collection);
        // The stored entry has category 10 and the item id as the string "2", not a number.
        assertTrue(collects().contains("{\"category\":10,\"itemId\":\"2\""));
        // A second detail screen for the same guideline must get the collected state from the
        // server, since it shares no views with the first.
        GuideDetailsActivity again = open(2);
        idleUntil(() -> icon(again) == R.mipmap.icon_cancel_collection);

        // No dialog is confirmed here, so uncollecting must go through on the tap alone.
        Ui.click(activity.findViewById(R.id.title_collect));
        idleUntil(() -> icon(activity) == R.mipmap.icon_collections);
        assertTrue(!collects().contains("\"itemId\":\"2\""));
    }

    @Test
    public void pdfNeedsLoginAndOpensTheGuideline() {
        GuideDetailsActivity activity = open(1);
        // Logged out, the star shows from the layout and leads to the login.
        assertEquals(R.mipmap.icon_collections, icon(activity));
        // While logged out, both the star and the look button start LoginActivity.
        // getNextStartedActivity removes each started intent from the queue, so the second assert
        // sees only the second tap.
        Ui.click(activity.findViewById(R.id.title_collect));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Ui.click(activity.findViewById(R.id.look_guide));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging in while the screen is open is enough: the next tap on look goes to the PDF
        // viewer without reopening the detail.
        TestSupport.login("13800000001");
        Ui.click(activity.findViewById(R.id.look_guide));
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuiDePdfctivity.class.getName(), pdf.getComponent().getClassName());
        // Only the ending of qiniuUrl is compared, leaving the host part of the URL open.
        assertTrue(pdf.getStringExtra("qiniuUrl").endsWith("pdf/guideline-1.pdf"));
    }
}

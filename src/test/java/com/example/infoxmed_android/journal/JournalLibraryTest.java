/*
 * Tests the journal library screen with user 13800000001 logged in. setUp starts the server, opens
 * the activity and waits for its three journals, leaving both tests to work on the same fields.
 * One test checks row contents, the update badges, a category filter and the intents the rows
 * start. The other drives the IF range popup through its two input checks to a filtered list.
 */
package com.example.infoxmed_android.journal;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.JournalDetailsActivity;
import com.example.infoxmed_android.activity.home.JournalLibraryActivity;
import com.example.infoxmed_android.adapter.home.JournalsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** J17: the journal library, its update badges and the IF range. */
@RunWith(RobolectricTestRunner.class)
public class JournalLibraryTest {
    /**
     * Both fields are rebuilt in setUp, so a filter set in one test does not reach the other.
     */
    private JournalLibraryActivity activity;
    private RecyclerView journals;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
        activity = Robolectric.buildActivity(JournalLibraryActivity.class).setup().get();
        journals = activity.findViewById(R.id.rv_journals);
        idleUntil(() -> journals.getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void listsJournalsWithYesterdaysUpdatesOnly() {
        // The subscription summary is filled by its own data, which the test waits for: the two
        // documents journal 1 published yesterday.
        idleUntil(() -> Ui.text(activity.findViewById(android.R.id.content), R.id.tv_subscribed).equals("我的订阅（新发表2篇）"));
        // Highest IF first: journal 1 published 2 documents yesterday, journals 2 and 3 not.
        View first = Ui.row(journals, 0);
        assertEquals("Journal of Clinical Cardiology Research", Ui.text(first, R.id.tv_title));
        assertEquals("IF：6.8", Ui.text(first, R.id.tv_if));
        assertEquals("新发表2篇", Ui.text(first, R.id.upData_number));
        assertEquals(View.VISIBLE, first.findViewById(R.id.upData_number).getVisibility());
        assertEquals(View.GONE, Ui.row(journals, 1).findViewById(R.id.upData_number).getVisibility());
        assertEquals(View.GONE, Ui.row(journals, 2).findViewById(R.id.upData_number).getVisibility());
        // A newly listed journal without yearly counts has no documents.
        ((JournalsAdapter) journals.getAdapter()).getItemDataByPosition(2).setYearsCount("");
        // An empty yearsCount is drawn as a count of 0 rather than failing to parse.
        assertEquals("文献数量：0", Ui.text(Ui.row(journals, 2), R.id.tv_num));
        // A row with updates starts its screen with lookTypeId "4" and yesterday's date, which the
        // test works out from the local clock.
        Ui.click(first);
        Intent latest = shadowOf(activity).getNextStartedActivity();
        assertEquals("4", latest.getStringExtra("lookTypeId"));
        assertEquals(LocalDate.now().minusDays(1).toString(), latest.getStringExtra("time"));

        // A second-level category lists its journals; a journal opens its detail.
        ExpandableListView categories = activity.findViewById(R.id.elv_category);
        // getChildView builds the second child of group 0 without expanding the group; its label
        // ends with the number of journals in that category.
        View digestive = categories.getExpandableListAdapter().getChildView(0, 1, false, null, categories);
        assertEquals("消化系统 (1)", Ui.text(digestive, R.id.title));
        digestive.findViewById(R.id.title).performClick();
        // The category holds one journal; tapping it opens the detail with lookTypeId "0", unlike
        // the "4" sent from the update row.
        idleUntil(() -> journals.getAdapter().getItemCount() == 1);
        Ui.click(Ui.row(journals, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JournalDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra("lookTypeId"));
    }

    @Test
    public void ifRangeNeedsBothBoundsInOrder() {
        // With only the high bound filled, confirm is refused with a toast and the range label
        // stays unchanged.
        activity.findViewById(R.id.tv_if_range).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_high_if)).setText("5");
        popup.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "请输入最低IF值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("IF范围", Ui.text(activity.findViewById(android.R.id.content), R.id.tv_if_range));

        ((EditText) popup.findViewById(R.id.et_low_if)).setText("6");
        ((EditText) popup.findViewById(R.id.et_high_if)).setText("3");
        // A low bound above the high bound, 6 over 3, is refused with a toast of its own.
        popup.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "IF范围格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.tv_if_range).performClick();
        // The popup view is fetched again after reopening rather than reusing the earlier one.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_low_if)).setText("4");
        ((EditText) popup.findViewById(R.id.et_high_if)).setText("5");
        popup.findViewById(R.id.tv_confirm).performClick();
        // With bounds 4 and 5, one of the three journals stays, and the range label ends with the
        // chosen bounds.
        idleUntil(() -> journals.getAdapter().getItemCount() == 1);
        assertEquals("Asian Journal of Digestive Medicine", Ui.text(Ui.row(journals, 0), R.id.tv_title));
        assertTrue(Ui.text(activity.findViewById(android.R.id.content), R.id.tv_if_range).endsWith("4-5"));
    }
}

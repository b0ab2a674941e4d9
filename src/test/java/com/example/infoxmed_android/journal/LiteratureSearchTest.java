/*
 * Walks one literature search from the keyword box through sorting, an added title condition and
 * opening a result. It then checks that a new LiteratureSearchActivity lists the keyword in its
 * history and reruns it on tap. No login is made, and setUp and tearDown give each test its own
 * server.
 */
package com.example.infoxmed_android.journal;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.LiteratureActivity;
import com.example.infoxmed_android.activity.home.LiteratureSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: the literature search with its sort, field conditions, history and results. */
@RunWith(RobolectricTestRunner.class)
public class LiteratureSearchTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Returns the content of the latest popup window, so it must be called right after the click
     * that shows the wanted popup.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void searchesSortsAddsConditionsAndKeepsHistory() {
        LiteratureSearchActivity activity = Robolectric.buildActivity(LiteratureSearchActivity.class).setup().get();
        RecyclerView results = activity.findViewById(R.id.customRecyclerView).findViewById(R.id.rv_refresh_list);
        ((EditText) activity.findViewById(R.id.et_search_box)).setText("Sun");
        activity.findViewById(R.id.tv_search).performClick();
        // The keyword "Sun" matches three documents on the test server.
        idleUntil(() -> results.getAdapter().getItemCount() == 3);
        // Default order is newest first; sorting by IF puts the IF 4 document first.
        assertEquals("Pathogens", Ui.text(Ui.row(results, 0), R.id.tv_title).split(" ")[0]);
        activity.findViewById(R.id.tv_sort).performClick();
        // The IF option sits in the sort popup; picking it re-sorts the rows and renames the sort
        // label.
        popup().findViewById(R.id.rl_if).performClick();
        idleUntil(() -> Ui.text(Ui.row(results, 0), R.id.tv_title).startsWith("Vedolizumab"));
        assertEquals("影响因子", Ui.text(activity.findViewById(android.R.id.content), R.id.tv_sort));

        // A title condition narrows the results.
        activity.findViewById(R.id.tv_add_condition).performClick();
        // Row 0 of the condition popup adds a title condition view to lin_conditions; a value is
        // typed into it and the search is run again.
        Ui.row(popup().findViewById(R.id.rv_id), 0).performClick();
        View condition = ((android.view.ViewGroup) activity.findViewById(R.id.lin_conditions)).getChildAt(0);
        assertEquals("标题", Ui.text(condition, R.id.tv_condition_name));
        ((EditText) condition.findViewById(R.id.et_condition_value)).setText("corticosteroid");
        activity.findViewById(R.id.tv_search).performClick();
        idleUntil(() -> results.getAdapter().getItemCount() == 1);
        Ui.click(Ui.row(results, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiteratureActivity.class.getName(), opened.getComponent().getClassName());
        // The result opens LiteratureActivity with the document id as a String extra.
        assertEquals("6", opened.getStringExtra("id"));

        // The word is kept in the history of the next search.
        LiteratureSearchActivity again = Robolectric.buildActivity(LiteratureSearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.recyclerView);
        assertEquals("Sun", Ui.text(Ui.row(history, 0), R.id.tv_title));
        Ui.row(history, 0).performClick();
        RecyclerView againResults = again.findViewById(R.id.customRecyclerView).findViewById(R.id.rv_refresh_list);
        idleUntil(() -> againResults.getAdapter().getItemCount() == 3);
    }
}

/*
 * Checks that four home menu entries, each found by its label, start their screens. The server is
 * started inside the test and stopped after it. The test waits until fl_home_menu holds one child,
 * the menu RecyclerView, before reading its rows.
 */
package com.example.infoxmed_android.journal;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.JournalLibraryActivity;
import com.example.infoxmed_android.activity.home.LiteratureSearchActivity;
import com.example.infoxmed_android.activity.home.SettingCommonTypesActivity;
import com.example.infoxmed_android.activity.home.guide.GuideHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The journal library, literature search, guideline home and publication types are reached from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void homeMenuOpensTheHosts() {
        TestSupport.startServer();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewGroup menu = activity.findViewById(R.id.fl_home_menu);
        idleUntil(() -> menu.getChildCount() == 1);
        RecyclerView items = (RecyclerView) menu.getChildAt(0);
        // Each pair holds a menu label and the activity class its tap must start.
        String[][] hosts = {{"期刊库", JournalLibraryActivity.class.getName()}, {"文献检索", LiteratureSearchActivity.class.getName()},
                {"临床指南", GuideHomeActivity.class.getName()}, {"常用文献类型", SettingCommonTypesActivity.class.getName()}};
        int opened = 0;
        for (String[] host : hosts) {
            // Every row is compared with every label, so a label shown twice would be tapped twice
            // and counted twice.
            for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
                View item = Ui.row(items, i);
                if (Ui.text(item, R.id.tv_menu_name).equals(host[0])) {
                    item.performClick();
                    // getNextStartedActivity removes the started intent from the queue, so each
                    // assert sees only the tap just made.
                    assertEquals(host[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                    opened++;
                }
            }
        }
        // Without this count, a label absent from the menu would pass silently, because the inner
        // loop would simply find no match.
        assertEquals(4, opened);
    }
}

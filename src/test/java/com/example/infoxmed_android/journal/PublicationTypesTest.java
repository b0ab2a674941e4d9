/*
 * Checks the common publication type picker for user 13800000001. setUp waits for the nine types
 * and the three chosen ones, and the tests find types by their shown name through position. One
 * test adds a type and reads the saved ids from the user's record. One replaces server routes to
 * check the order of a long list and a failing load of the chosen types. One checks that the last
 * chosen type cannot be removed.
 */
package com.example.infoxmed_android.journal;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.SettingCommonTypesActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** J19: choosing the common publication types; at least one stays chosen. */
@RunWith(RobolectricTestRunner.class)
public class PublicationTypesTest {
    private SettingCommonTypesActivity activity;
    private RecyclerView all, chosen;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("13800000001");
        activity = Robolectric.buildActivity(SettingCommonTypesActivity.class).setup().get();
        all = activity.findViewById(R.id.recycle_document_type);
        chosen = activity.findViewById(R.id.recycle_select_type);
        idleUntil(() -> all.getAdapter().getItemCount() == 9 && chosen.getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Searches the whole list by displayed name and fails with that name when it is absent, so a
     * renamed type breaks the test at lookup.
     */
    private int position(String typeCn) {
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            if (Ui.text(Ui.row(all, i), R.id.tv_title).equals(typeCn)) return i;
        }
        throw new AssertionError(typeCn);
    }

    /**
     * Reads the count label, which the tests assert right after a tap without waiting for the
     * server.
     */
    private String count() {
        return Ui.text(activity.findViewById(android.R.id.content), R.id.tv_selet_quantity_num);
    }

    @Test
    public void addsATypeAndSavesTheChoice() {
        View review = Ui.row(all, position("病例报告"));
        assertTrue(!review.findViewById(R.id.tv_title).isSelected());
        // Tapping an unselected type adds it, taking the count from 3 to 4.
        review.performClick();
        assertEquals("（数量：4）", count());
        activity.findViewById(R.id.tv_confirm).performClick();
        // Confirming saves the choice and finishes the screen; the wait ends once finish has been
        // called.
        idleUntil(activity::isFinishing);
        JsonObject user = TestSupport.server.list("users").get(0);
        // The saved ids are the three starting ids plus 6, the type just added, stored as a JSON
        // number array.
        assertEquals("[1,2,3,6]", user.get("publishTypeIds").toString());
    }

    @Test
    public void manyTypesSortByLengthAndConfirmWaitsForTheChosenTypes() {
        // 32 types of two name lengths, as a full type list has: shorter names first.
        TestSupport.server.route("home/getAllPublishTypes", r -> IntStream.range(0, 32).mapToObj(i -> {
            JsonObject type = new JsonObject();
            type.addProperty("id", 100 + i);
            type.addProperty("typeCn", i % 2 == 0 ? "类" : "类型");
            return type;
        }).collect(Collectors.toList()));
        SettingCommonTypesActivity many = Robolectric.buildActivity(SettingCommonTypesActivity.class).setup().get();
        RecyclerView types = many.findViewById(R.id.recycle_document_type);
        idleUntil(() -> types.getAdapter().getItemCount() == 32);
        assertEquals("类", Ui.text(Ui.row(types, 15), R.id.tv_title));
        assertEquals("类型", Ui.text(Ui.row(types, 16), R.id.tv_title));

        // With the chosen-type load failing, confirm must leave the screen open.
        TestSupport.server.route("home/getCustomPublishTypes", r -> {
            throw new RuntimeException("down");
        });
        SettingCommonTypesActivity failed = Robolectric.buildActivity(SettingCommonTypesActivity.class).setup().get();
        idleUntil(() -> App.okHttpClient.dispatcher().runningCallsCount() == 0);
        failed.findViewById(R.id.tv_confirm).performClick();
        assertTrue(!failed.isFinishing());
    }

    @Test
    public void theLastChosenTypeStays() {
        // Two of the three chosen types are tapped off, leaving one. Tapping the last one is then
        // refused with a toast, and it stays selected with the count still 1.
        Ui.row(all, position("期刊论文")).performClick();
        Ui.row(all, position("综述")).performClick();
        assertEquals("（数量：1）", count());
        Ui.row(all, position("随机对照试验")).performClick();
        idleUntil(() -> "最少保留一个类型".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("（数量：1）", count());
        assertTrue(Ui.row(all, position("随机对照试验")).findViewById(R.id.tv_title).isSelected());
    }
}

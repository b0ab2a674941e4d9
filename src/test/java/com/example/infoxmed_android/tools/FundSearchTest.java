/*
 * Checks the fund-project search screens against the test server. It covers the level screen's
 * search icon, the list narrowed by condition extras, the project-type and sort pop-ups, the year
 * that the advanced form lets only members search, and the field-list requests the form sends.
 * Screens are opened and followed with the ToolTestBase helpers. Data and pop-ups arrive
 * asynchronously, so each step waits with idleUntil for a row count, a pop-up or finished HTTP
 * calls. Membership is set up in two places: the user record on the server and the stored
 * vipStatus flag.
 */
package com.example.infoxmed_android.tools;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.NaturalAdvancedSearchActivity;
import com.example.infoxmed_android.activity.home.NaturalLevelActivity;
import com.example.infoxmed_android.activity.home.NaturalSearchActivity;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.weight.popupwindow.FundingTypePopupwindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J30: the fund search, its conditions, and the 2023 data that only members see.
 */
@RunWith(RobolectricTestRunner.class)
public class FundSearchTest extends ToolTestBase {

    @Test
    public void searchIconListsAllProjectsButTheMembersYear() {
        NaturalLevelActivity level = open(NaturalLevelActivity.class);
        // The right icon in the title bar starts the search screen, and follow fails unless
        // NaturalSearchActivity was started.
        level.findViewById(R.id.title_rightIco).performClick();
        NaturalSearchActivity search = follow(level, NaturalSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.recyclerview);
        // With no conditions the list holds three rows, and the tip line is set for the
        // non-member.
        assertEquals("冠脉微循环障碍的免疫调控机制研究", row(rv, 3, 0));
        assertEquals("* 2023年国自然数据仅会员可见", text(search, R.id.tv_tips));
    }

    @Test
    public void advancedConditionsAreApplied() {
        // etTime is the key the advanced form puts on its intent, as the members test checks.
        // Together these four conditions leave a single row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NaturalSearchActivity.class)
                .putExtra("yjxk", "H03 消化系统").putExtra("etAmount", "40-60").putExtra("etTime", "2020-2022")
                .putExtra("etUnitName", "沪江");
        NaturalSearchActivity search = Robolectric.buildActivity(NaturalSearchActivity.class, intent).setup().get();
        assertEquals("炎症性肠病肠道菌群与黏膜屏障互作", row(search.findViewById(R.id.recyclerview), 1, 0));
    }

    @Test
    public void projectTypeAndSortPopupsNarrowAndOrderTheList() {
        NaturalSearchActivity search = open(NaturalSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.recyclerview);
        row(rv, 3, 0);
        search.findViewById(R.id.tv_funding_type).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView types = popup().findViewById(R.id.recyclerview);
        assertEquals("面上项目", ((TextView) holder(types, 1).findViewById(R.id.tv_title)).getText().toString());
        // Choosing the second project type narrows three rows to two, with the same first title.
        click(types, 1);
        assertEquals("冠脉微循环障碍的免疫调控机制研究", row(rv, 2, 0));

        search.findViewById(R.id.tv_sort).performClick();
        // The rl_if sort keeps two rows but changes the first one. The wait lets the reordered
        // reply arrive later.
        popup().findViewById(R.id.rl_if).performClick();
        idleUntil(() -> row(rv, 2, 0).equals("炎症性肠病肠道菌群与黏膜屏障互作"));
    }

    /** The content of the pop-up shown last, laid out at the screen's size. */
    private static View popup() {
        // The content is measured at 480 wide and at most 800 high, then laid out. Without this
        // pass its RecyclerView lays out no rows for holder() to find.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        return content;
    }

    @Test
    public void theMembersYearAsksNonMembersToJoinOtherYearsSearchAndMembersSeeIt() {
        NaturalAdvancedSearchActivity form = open(NaturalAdvancedSearchActivity.class);
        // As a non-member with the form's default years, confirming starts no activity and shows a
        // dialog instead.
        form.findViewById(R.id.tv_sure).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Both ends of the range go through the same year-picker dialog. Setting 2022 on each
        // yields the 2022-2022 etTime extra asserted after the loop.
        for (int id : new int[]{R.id.tv_start_time, R.id.tv_finish_time}) {
            form.findViewById(id).performClick();
            ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_year)).setValue(2022);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        }
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("2022-2022", shadowOf(form).getNextStartedActivity().getStringExtra("etTime"));

        // The server-side expiry and the vipStatus flag stored after login are both set before a
        // fresh form is opened. That form then lets the default years through to a two-row list.
        TestSupport.server.find("users", "phone", "13800000001").addProperty("vipExpiredTime", "2099-12-31");
        TestSupport.login("13800000001");
        SpzUtils.putInt("vipStatus", 1);
        form = open(NaturalAdvancedSearchActivity.class);
        form.findViewById(R.id.tv_sure).performClick();
        NaturalSearchActivity search = follow(form, NaturalSearchActivity.class);
        assertEquals("心房颤动电重构的单细胞图谱研究", row(search.findViewById(R.id.recyclerview), 2, 0));
    }

    @Test
    public void fieldListsAskWithTheirOwnKeysAndBearAReplyWithoutAList() {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // The route records each request as field:parent and throws on the xkfl field, so the form
        // has to cope with a failed reply.
        TestSupport.server.route("medtools/gzr/getGzrjjFieldDict", r -> {
            asked.add(r.str("field") + ":" + r.str("parent"));
            if (r.str("field").equals("xkfl")) throw new RuntimeException("down");
            return List.of("面上项目");
        });
        NaturalAdvancedSearchActivity form = open(NaturalAdvancedSearchActivity.class);
        // Each click sends one request. Waiting until OkHttp has no running calls keeps the
        // recorded order equal to the click order.
        for (int id : new int[]{R.id.tv_two_subject, R.id.tv_select_project, R.id.rl_xkfl}) {
            form.findViewById(id).performClick();
            idleUntil(() -> App.okHttpClient.dispatcher().runningCallsCount() == 0);
        }
        // Each list asks with its own field key. The second-level subject sends the first-level
        // prompt text as its parent, and the failed xkfl request leaves the classification prompt
        // in place.
        assertEquals(List.of("ejxk:请选择一级学科", "xmlb:", "xkfl:"), asked);
        assertEquals("请选择分类", text(form, R.id.tv_medicals_ciences));
        // Building the pop-up with a null AttributeSet must not throw.
        new FundingTypePopupwindow(form, (AttributeSet) null); // no anchor: built, not shown
    }
}

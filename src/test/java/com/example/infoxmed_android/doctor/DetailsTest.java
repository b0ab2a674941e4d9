/*
 * Robolectric tests of the doctor and hospital detail screens, using the text, rows, tap, started,
 * find, popup and choose helpers of ScreenTest against the TestSupport stub server. The tests wait
 * for the screens to load, reach private fields such as pageSize and filterList through
 * ReflectionHelpers, and reuse DoctorListTest.failOnce for the failed-page check. Urls.BASEURL and
 * Build.VERSION.SDK_INT are changed for a few steps and set back afterwards.
 */
package com.example.infoxmed_android.doctor;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.DoctorActivity;
import com.example.infoxmed_android.activity.home.DoctorDetailsActivity;
import com.example.infoxmed_android.activity.home.HospitalByDoctorActivity;
import com.example.infoxmed_android.activity.home.HospitalDetailsActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.weight.home.DoctorFilterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J5 doctor details, J6 hospital details with its doctors and rankings, J7 all doctors of a hospital. */
public class DetailsTest extends ScreenTest {

    @Test
    public void hospitalDetailsShowDoctorsRankingsAndAllDoctors() {
        HospitalDetailsActivity a = Robolectric.buildActivity(HospitalDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The hospital screen's pager has two pages: doctors at child 0 and rankings at child 1.
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals("京华大学附属第一医院", text(a.findViewById(R.id.tv_name)));
        assertEquals("京华大学医学部附属第一医院", text(a.findViewById(R.id.quancheng)));
        assertEquals("医生：3位", text(a.findViewById(R.id.tv_doctorCount)));

        View doctorTab = pager.getChildAt(0);
        BaseAdapter<DoctorBean.DataBean> doctors = rows(doctorTab);
        idleUntil(() -> doctors.getItemCount() == 3);
        ExpandableListView rankings = pager.getChildAt(1).findViewById(R.id.expandableListView);
        // The rankings tab lists 5 groups.
        assertEquals(5, rankings.getExpandableListAdapter().getGroupCount());

        tap(a.findViewById(R.id.feedback));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("添加客服", text(dialog.findViewById(R.id.tv_title)));

        // J7: "more" opens the hospital's doctor list, filtered by title
        doctorTab.findViewById(R.id.tv_more).performClick();
        Intent more = started(a, HospitalByDoctorActivity.class);
        HospitalByDoctorActivity h = Robolectric.buildActivity(HospitalByDoctorActivity.class, more).setup().get();
        assertEquals("京华大学附属第一医院", text(h.findViewById(R.id.title_text)));
        BaseAdapter<DoctorBean.DataBean> all = rows(h.findViewById(R.id.customRefreshRecyclerView));
        View filter = h.findViewById(R.id.filter);
        // Waits for all 3 doctors and for the private filterList of the DoctorFilterView to fill,
        // so the filter pop-up has options to choose from.
        idleUntil(() -> all.getItemCount() == 3 && !((List<?>) ReflectionHelpers.getField(find(filter, DoctorFilterView.class), "filterList")).isEmpty());
        tap(h.findViewById(R.id.lin_filter));
        PopupWindow titles = popup();
        choose(titles, "医生职称", "副主任医师");
        titles.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The title filter "副主任医师" leaves only 李慧敏.
        idleUntil(() -> names(all).equals("李慧敏"));

        // pages of 2 without the filter: a page that fails is asked for again
        ReflectionHelpers.setField(h, "pageSize", 2);
        h.OnListener("");
        DoctorListTest.failOnce(h.findViewById(R.id.customRefreshRecyclerView), 2, 3);

        // below API 24 both screens open without their filter
        int sdk = Build.VERSION.SDK_INT;
        // The saved value is restored in finally, so later tests see the real SDK level even if an
        // assertion here fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            HospitalByDoctorActivity old = Robolectric.buildActivity(HospitalByDoctorActivity.class, more).setup().get();
            // On API 23 the filter container gets no children, while the doctor count still shows.
            assertEquals(0, ((ViewGroup) old.findViewById(R.id.filter)).getChildCount());
            assertEquals("医生：3位", text(old.findViewById(R.id.tv_doctorCount)));
            DoctorActivity library = Robolectric.buildActivity(DoctorActivity.class).setup().get();
            assertEquals(0, ((ViewGroup) library.findViewById(R.id.filter)).getChildCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void doctorDetailsShowTheProfileAndPapers() {
        DoctorDetailsActivity d = Robolectric.buildActivity(DoctorDetailsActivity.class, new Intent().putExtra("doctorId", "1")).setup().get();
        ViewPager pager = d.findViewById(R.id.viewPager);
        idleUntil(() -> pager.getChildCount() > 0);
        assertEquals("王建华", text(d.findViewById(R.id.name)));
        // The profile renders the title followed by " | ".
        assertEquals("主任医师 | ", text(d.findViewById(R.id.title)));
        assertEquals("京华大学附属第一医院 >", text(d.findViewById(R.id.hospital)));
        assertEquals("从事心血管内科临床工作二十余年，完成冠脉介入手术五千余例。", text(pager.getChildAt(0).findViewById(R.id.intro)));

        // the papers tab: the documents found by the doctor's name and hospital
        pager.setCurrentItem(3);
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View papers = pager.getChildAt(i).findViewById(R.id.publishedPapers);
                if (papers.getVisibility() == View.VISIBLE) return rows(papers).getItemCount() > 0;
            }
            return false;
        });

        // papers that fail to load show the empty state and the error
        DoctorDetailsActivity e = Robolectric.buildActivity(DoctorDetailsActivity.class, new Intent().putExtra("doctorId", "2")).setup().get();
        ViewPager tabs = e.findViewById(R.id.viewPager);
        idleUntil(() -> tabs.getChildCount() > 0);
        // Clears earlier toasts, so the wait below sees only a toast from this load.
        ShadowToast.reset();
        // The papers request of doctor 2 goes to the closed port and fails.
        Urls.BASEURL = "http://127.0.0.1:1/";
        tabs.setCurrentItem(3);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        Urls.BASEURL = TestSupport.server.baseUrl();
        boolean empty = false;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View papers = tabs.getChildAt(i).findViewById(R.id.publishedPapers);
            // True if any visible papers view shows its empty state.
            empty |= papers.getVisibility() == View.VISIBLE && papers.findViewById(R.id.tv_refresh_empty).getVisibility() == View.VISIBLE;
        }
        assertTrue(empty);

        // Goes back to the first screen, doctor 1, whose hospital link opens hospital "1".
        tap(d.findViewById(R.id.hospital));
        Intent hospital = started(d, HospitalDetailsActivity.class);
        assertEquals("1", hospital.getStringExtra("id"));
    }
}

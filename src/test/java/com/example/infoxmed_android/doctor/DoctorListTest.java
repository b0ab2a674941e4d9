/*
 * Robolectric tests of the doctor library, the keyword search with its stored history, and the
 * all-doctors and all-hospitals lists, run against the TestSupport stub server through the
 * ScreenTest helpers. Search history is written and read through App.getDatabase().MyDao(), where
 * each entry carries a type and the search screen uses type 3. The static failOnce is shared with
 * DetailsTest. It waits for a list's first page, makes the next page fail by pointing Urls.BASEURL
 * at a closed port, then restores the URL and expects the next load-more to bring that page.
 */
package com.example.infoxmed_android.doctor;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.DoctorActivity;
import com.example.infoxmed_android.activity.home.DoctorDetailsActivity;
import com.example.infoxmed_android.activity.home.DoctorSearchActivity;
import com.example.infoxmed_android.activity.home.DoctorSearchResultsActivity;
import com.example.infoxmed_android.activity.home.FindDoctorActivity;
import com.example.infoxmed_android.activity.home.HospitalDetailsActivity;
import com.example.infoxmed_android.activity.home.NearbyDoctorActivity;
import com.example.infoxmed_android.activity.home.NearbyHospitalsActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.bean.home.HistoricalSearchBean;
import com.example.infoxmed_android.bean.home.HospitalBean;
import com.example.infoxmed_android.db.MyDao;
import com.example.infoxmed_android.fragment.home.doctor.HospitalFragment;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.weight.CustomSearchBox;
import com.example.infoxmed_android.weight.popupwindow.HospitalFilterView;
import com.example.infoxmed_android.weight.searchhistory.flowlayout.ZFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J1 doctor library, J2 keyword search with history, J3 all doctors / all hospitals. */
public class DoctorListTest extends ScreenTest {

    @Test
    public void libraryPagesToTheEndAndOpensItsScreens() {
        // the home menu lists the doctor library first
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View menu = home.findViewById(R.id.fl_home_menu);
        idleUntil(() -> ((ViewGroup) menu).getChildCount() > 0);
        // Row 0 of the home menu opens DoctorActivity.
        tapRow(menu, 0);
        Intent library = started(home, DoctorActivity.class);

        DoctorActivity a = Robolectric.buildActivity(DoctorActivity.class, library).setup().get();
        View list = a.findViewById(R.id.customRefreshRecyclerView);
        BaseAdapter<DoctorBean.DataBean> doctors = rows(list);
        // The first page holds 10 of the 12 doctors.
        idleUntil(() -> doctors.getItemCount() == 10);
        // The banner turns visible once its data has come.
        idleUntil(() -> a.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        // best national ranking first: the doctors of 京华大学附属第一医院 (rank 4)
        assertEquals("京华大学附属第一医院", doctors.getItemDataByPosition(0).getHospital());

        tapRow(list, 0);
        Intent details = started(a, DoctorDetailsActivity.class);
        // The details intent carries the doctor's id as a string.
        assertEquals(String.valueOf(doctors.getItemDataByPosition(0).getId()), details.getStringExtra("doctorId"));
        tap(a.findViewById(R.id.find_doctor));
        started(a, NearbyDoctorActivity.class);
        tap(a.findViewById(R.id.find_hospital));
        started(a, NearbyHospitalsActivity.class);
        tap(a.findViewById(R.id.customSearchBox));
        started(a, DoctorSearchActivity.class);

        // the second page holds the last 2 of 12 doctors; the third comes back empty and ends paging
        RecyclerView rv = find(list, RecyclerView.class);
        // The first scroll to the end loads page 2, bringing the count to 12.
        rv.scrollBy(0, 100_000);
        idleUntil(() -> doctors.getItemCount() == 12);
        // Scrolling up and down again crosses the end and asks for page 3, which comes back empty
        // and raises "暂无更多".
        rv.scrollBy(0, -100_000);
        rv.scrollBy(0, 100_000);
        idleUntil(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
        // A further load-more attempt leaves the footer hidden and the count at 12.
        rv.scrollBy(0, -100_000);
        rv.scrollBy(0, 100_000);
        assertEquals(View.GONE, list.findViewById(R.id.tv_refresh_more).getVisibility());
        assertEquals(12, doctors.getItemCount());
    }

    @Test
    public void keywordSearchKeepsItsHistoryAndShowsDoctorsAndHospitals() {
        DoctorSearchActivity s = Robolectric.buildActivity(DoctorSearchActivity.class).setup().get();
        idleUntil(() -> ((ViewGroup) s.findViewById(R.id.historical_searches)).getChildCount() == 1);
        CustomSearchBox box = s.findViewById(R.id.mCustomSearchBox);
        // Searching "北京" starts the results screen with that keyword and stores it as a history
        // entry of type 3.
        search(box, "北京");
        Intent results = next(s);
        assertEquals("北京", results.getStringExtra("keyword"));
        MyDao dao = App.getDatabase().MyDao();
        idleUntil(() -> dao.getHistoricalSearch(3).size() == 1);
        assertEquals("北京", dao.getHistoricalSearch(3).get(0).getSearchContext());

        DoctorSearchResultsActivity r = Robolectric.buildActivity(DoctorSearchResultsActivity.class, results).setup().get();
        ViewPager pager = r.findViewById(R.id.viewPager);
        BaseAdapter<DoctorBean.DataBean> doctors = rows(pager.getChildAt(0).findViewById(R.id.customRefreshRecyclerView));
        // the doctors of the two Beijing hospitals whose names hold the keyword
        idleUntil(() -> doctors.getItemCount() == 3);
        // Every doctor's hospital holds the keyword, and the highlighted name wraps it in <em>
        // tags.
        for (DoctorBean.DataBean d : doctors.getDataList()) {
            assertTrue(d.getHospital().contains("北京"));
            assertTrue(d.getHighLightHospital().contains("<em>北京</em>"));
        }
        // the chip "医生" searches names only: no doctor is called 北京
        tapRow(r.findViewById(R.id.recyclerView), 1);
        View empty = pager.getChildAt(0).findViewById(R.id.tv_refresh_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        pager.setCurrentItem(1);
        // A child count of 2 means the hospitals page has been created; it lists 4 hospitals.
        idleUntil(() -> pager.getChildCount() == 2 && rows(pager.getChildAt(1).findViewById(R.id.customRecyclerView)).getItemCount() == 4);
    }

    @Test
    public void historyIsKeptPerTypeCollapsesToTwoLinesAndIsCleared() {
        MyDao dao = App.getDatabase().MyDao();
        // 30 entries of type 3 and 1 of type 1. The type-1 entry must not show here and must
        // survive the clearing below.
        for (int i = 1; i <= 30; i++) {
            dao.insertHistoricalSearchBean(history(3, "骨科" + i));
        }
        dao.insertHistoricalSearchBean(history(1, "肿瘤"));
        DoctorSearchActivity s = Robolectric.buildActivity(DoctorSearchActivity.class).setup().get();
        View history = s.findViewById(R.id.historical_searches);
        // The wait ends once the flow layout's last child is an ImageView, the toggle, which means
        // the collapsed layout is built.
        idleUntil(() -> find(history, ZFlowLayout.class) != null && find(history, ZFlowLayout.class).getChildCount() > 0
                && find(history, ZFlowLayout.class).getChildAt(find(history, ZFlowLayout.class).getChildCount() - 1) instanceof ImageView);
        ZFlowLayout tags = find(history, ZFlowLayout.class);
        // newest first, two lines of tags and the toggle; the toggle shows all 30 of type 3
        assertEquals("骨科30", text(tags.getChildAt(0)));
        assertTrue(tags.getChildCount() < 31);
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        // After the toggle: 30 tags plus the toggle make 31 children.
        assertEquals(31, tags.getChildCount());

        tags.getChildAt(1).performClick();
        // The second tag is 骨科29, and tapping it searches that text.
        assertEquals("骨科29", next(s).getStringExtra("keyword"));

        // Clearing removes the type-3 entries and hides the tags; the type-1 entry stays.
        s.findViewById(R.id.iv_history_search_clear).performClick();
        idleUntil(() -> dao.getHistoricalSearch(3).isEmpty());
        assertEquals(View.GONE, tags.getVisibility());
        assertEquals(1, dao.getHistoricalSearch(1).size());
    }

    @Test
    public void allDoctorsAndAllHospitals() {
        // Type 1 opens all doctors; the first page holds 10.
        FindDoctorActivity d = Robolectric.buildActivity(FindDoctorActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("全部医生", text(d.findViewById(R.id.title_text)));
        BaseAdapter<DoctorBean.DataBean> doctors = rows(d.findViewById(R.id.customRefreshRecyclerView));
        idleUntil(() -> doctors.getItemCount() == 10);
        assertEquals(View.VISIBLE, d.findViewById(R.id.customSearchBox).getVisibility());

        FindDoctorActivity h = Robolectric.buildActivity(FindDoctorActivity.class, new Intent().putExtra("type", 2)).setup().get();
        assertEquals("全部医院", text(h.findViewById(R.id.title_text)));
        View list = h.findViewById(R.id.customRecyclerView);
        BaseAdapter<HospitalBean.DataBean> hospitals = rows(list);
        HospitalFilterView filter = find(h.findViewById(R.id.filter), HospitalFilterView.class);
        // The wait also needs the filter's private cityList, so the filter pop-up has options to
        // show.
        idleUntil(() -> hospitals.getItemCount() == 7 && ReflectionHelpers.getField(filter, "cityList") != null);
        // "上海" matches one hospital, whose details open with id "5".
        search(h.findViewById(R.id.customSearchBox), "上海");
        idleUntil(() -> hospitals.getItemCount() == 1);
        tapRow(list, 0);
        Intent details = started(h, HospitalDetailsActivity.class);
        assertEquals("5", details.getStringExtra("id"));

        // the hospital filter ("@@AND$$xingzhi$$民营") on top of the keyword: no match, the empty state
        tap(filter.findViewById(R.id.tv_filter));
        choose(popup(), "医院性质", "民营");
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> list.findViewById(R.id.tv_refresh_empty).getVisibility() == View.VISIBLE);
        // Clearing the keyword keeps the filter, and one private hospital remains.
        search(h.findViewById(R.id.customSearchBox), "");
        idleUntil(() -> hospitals.getItemCount() == 1 && hospitals.getItemDataByPosition(0).getHospital().equals("杭州西湖康复医院"));
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        // The library and the all-doctors list each show 10 of 12 doctors, with the second page
        // failing once.
        failOnce(Robolectric.buildActivity(DoctorActivity.class).setup().get().findViewById(R.id.customRefreshRecyclerView), 10, 12);
        FindDoctorActivity d = Robolectric.buildActivity(FindDoctorActivity.class, new Intent().putExtra("type", 1)).setup().get();
        failOnce(d.findViewById(R.id.customRefreshRecyclerView), 10, 12);
        FindDoctorActivity h = Robolectric.buildActivity(FindDoctorActivity.class, new Intent().putExtra("type", 2)).setup().get();
        View hospitals = h.findViewById(R.id.customRecyclerView);
        idleUntil(() -> rows(hospitals).getItemCount() == 7);
        HospitalFragment f = (HospitalFragment) h.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // With pageSize forced to 5, getSearchList(null) reloads the 7 hospitals as pages of 5 and
        // 2.
        ReflectionHelpers.setField(f, "pageSize", 5);
        f.getSearchList(null);
        failOnce(hospitals, 5, 7);
    }

    /**
     * The list shows its first page; the next page fails on the network: the spinner ends and the
     * error is shown; the next load-more brings that page.
     */
    static void failOnce(View list, int first, int all) {
        BaseAdapter<?> rows = rows(list);
        idleUntil(() -> rows.getItemCount() == first);
        RecyclerView rv = find(list, RecyclerView.class);
        // A 1080 by 100 size makes the list shorter than its rows, so a scroll can reach its end
        // and fire load-more.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100);
        // Clears earlier toasts, so the wait below sees only the error of this page.
        ShadowToast.reset();
        Urls.BASEURL = "http://127.0.0.1:1/";
        rv.scrollBy(0, 100_000);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the failure the loading footer is hidden again.
        assertEquals(View.GONE, list.findViewById(R.id.tv_refresh_more).getVisibility());
        // Restored before the retry, so the next load-more reaches the server.
        Urls.BASEURL = TestSupport.server.baseUrl();
        // Scrolling up and down again crosses the end, which asks again for the page that failed.
        rv.scrollBy(0, -100_000);
        rv.scrollBy(0, 100_000);
        idleUntil(() -> rows.getItemCount() == all);
    }

    private static HistoricalSearchBean history(int type, String text) {
        // Builds an unsaved history entry; the type keeps the entries of different search screens
        // apart.
        HistoricalSearchBean bean = new HistoricalSearchBean();
        bean.setType(type);
        bean.setSearchContext(text);
        return bean;
    }
}

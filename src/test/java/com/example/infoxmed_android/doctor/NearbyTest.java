/*
 * Exercises the nearby-doctor and nearby-hospital map screens under Robolectric. Each test starts
 * an activity, waits for the list and the map markers loaded around the location fix, then changes
 * the distance, department, title, marker or picked place and polls until the list shows the
 * expected rows and distances. Location permission and an enabled GPS provider are set before
 * every test; one test turns GPS off to reach the location switch dialog and the return from
 * settings. Markers are read by reflection from the activity's map object, and the shared helpers
 * come from ScreenTest.
 */
package com.example.infoxmed_android.doctor;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Marker;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.FindDoctorActivity;
import com.example.infoxmed_android.activity.home.HospitalByDoctorActivity;
import com.example.infoxmed_android.activity.home.HospitalDetailsActivity;
import com.example.infoxmed_android.activity.home.NearbyDoctorActivity;
import com.example.infoxmed_android.activity.home.NearbyHospitalsActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.bean.PopTodayMode;
import com.example.infoxmed_android.bean.home.HospitalBean;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.weight.popupwindow.DistancePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8 nearby doctors and J9 nearby hospitals, through the map and location stand-ins. */
public class NearbyTest extends ScreenTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting fine location and enabling GPS let each activity locate straight away. With GPS
        // off, the screens instead raise the dialog that fromSettings confirms, as the last test
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void nearbyDoctorsAroundTheFixWithinTheChosenDistance() {
        NearbyDoctorActivity a = Robolectric.buildActivity(NearbyDoctorActivity.class).setup().get();
        View tishi = a.findViewById(R.id.tv_tishi);
        BaseAdapter<DoctorBean.DataBean> doctors = rows(a.findViewById(R.id.recyclerview));
        // The list and the markers load separately, so both are waited on before anything is read.
        idleUntil(() -> doctors.getItemCount() > 0 && markers(a).size() > 0);
        assertEquals("附近一共" + doctors.getItemCount() + "位医生", text(tishi));
        // The screen opens with a 5 km radius, so no row may lie farther away.
        for (DoctorBean.DataBean d : doctors.getDataList()) assertTrue(d.getDistance() <= 5);
        // The count at 5 km is kept so the 30 km reload can be checked to have grown.
        int near = doctors.getItemCount();

        tap(a.findViewById(R.id.distance));
        PopupWindow distances = popup();
        // Row 3 of the distance pop-up is the 30 km option, as the label assertion below confirms.
        tapRow(distances.getContentView(), 3);
        assertEquals("附近30km", text(a.findViewById(R.id.distance)));
        // categoryList must be loaded too, because the department picker tapped next is filled
        // from it.
        idleUntil(() -> doctors.getItemCount() > near && markers(a).size() > 2 && ReflectionHelpers.getField(a, "categoryList") != null);
        for (DoctorBean.DataBean d : doctors.getDataList()) assertTrue(d.getDistance() <= 30);
        tap(a.findViewById(R.id.lin_department));
        pick(popup(), "外科", "骨科");
        idleUntil(() -> names(doctors).equals("刘振国"));

        // a hospital's marker lists that hospital's doctors
        a.onMarkerClick(markers(a).get(0));
        // The tip changes from the 附近一共 form to text starting with 共 once the list is scoped to
        // one hospital.
        idleUntil(() -> text(tishi).startsWith("共"));
        // Every remaining doctor must belong to one hospital: the distinct hospital values count
        // to exactly 1.
        assertEquals(1, doctors.getDataList().stream().map(DoctorBean.DataBean::getHospital).distinct().count());

        tap(a.findViewById(R.id.title_right));
        // started asserts the launched screen's class before the type extra is read; type 1 is the
        // doctor listing, as in FilterTest.
        Intent all = started(a, FindDoctorActivity.class);
        assertEquals(1, all.getIntExtra("type", 0));
    }

    @Test
    public void nearbyHospitalsListedAndShownOnTheMap() {
        NearbyHospitalsActivity a = Robolectric.buildActivity(NearbyHospitalsActivity.class).setup().get();
        View tishi = a.findViewById(R.id.tv_tishi);
        View list = a.findViewById(R.id.recyclerview);
        BaseAdapter<HospitalBean.DataBean> hospitals = rows(list);
        idleUntil(() -> hospitals.getItemCount() > 0);
        assertEquals("附近一共" + hospitals.getItemCount() + "家医院", text(tishi));
        // There is one marker for each listed hospital.
        assertEquals(hospitals.getItemCount(), markers(a).size());

        tapRow(list, 0);
        Intent details = started(a, HospitalDetailsActivity.class);
        // The details screen receives the id as a String extra, so the bean's id is converted with
        // String.valueOf before comparing.
        assertEquals(String.valueOf(hospitals.getItemDataByPosition(0).getId()), details.getStringExtra("id"));

        // a marker shows that hospital's details in the sheet
        a.onMarkerClick(markers(a).get(0));
        View sheet = a.findViewById(R.id.hospital_details);
        // The sheet's name view can be absent until its content is inflated, so it is checked for
        // null before its text is read.
        idleUntil(() -> sheet.findViewById(R.id.tv_name) != null && !text(sheet.findViewById(R.id.tv_name)).isEmpty());
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(hospitals.getItemDataByPosition(0).getHospital(), text(sheet.findViewById(R.id.tv_name)));

        tap(sheet.findViewById(R.id.tv_more));
        Intent all = started(a, HospitalByDoctorActivity.class);
        assertEquals(hospitals.getItemDataByPosition(0).getHospital(), all.getStringExtra("hospitalname"));

        tap(a.findViewById(R.id.title_right));
        // The hospital screen's right title button starts the same listing screen, this time with
        // type 2.
        assertEquals(2, next(a).getIntExtra("type", 0));

        // a place search moves the search to the chosen place
        tap(a.findViewById(R.id.current_location));
        // Tapping the current-location bar opens the place search. The search fires the IME search
        // action, and the first result becomes the new centre.
        search(a.findViewById(R.id.customSearchBox), "中关村");
        View places = a.findViewById(R.id.searchPoiRecyclerView);
        idleUntil(() -> rows(places).getItemCount() > 0);
        tapRow(places, 0);
        assertEquals("当前位置：中关村>>", text(a.findViewById(R.id.current_location)));
        // The list is reloaded around the picked place, which leaves a single hospital.
        idleUntil(() -> hospitals.getItemCount() == 1 && hospitals.getItemDataByPosition(0).getHospital().equals("北京安和儿童医院"));
    }

    /** The fix lies 1.6 km from its nearest hospital, 中关村 0.6 km from its, 人民医院 0.6 km from its. */
    @Test
    public void nearbyDoctorsFollowTheFixOrThePickedPlace() {
        NearbyDoctorActivity a = Robolectric.buildActivity(NearbyDoctorActivity.class).setup().get();
        View tishi = a.findViewById(R.id.tv_tishi), panel = a.findViewById(R.id.poi_search);
        BaseAdapter<DoctorBean.DataBean> doctors = rows(a.findViewById(R.id.recyclerview));
        // At the fix with the default radius there are six doctors on two hospital markers, and
        // the nearest is 1.6 km away.
        idleUntil(() -> doctors.getItemCount() == 6 && markers(a).size() == 2);
        assertEquals(1.6, doctors.getItemDataByPosition(0).getDistance(), 0);
        tap(a.findViewById(R.id.current_location));
        // Pressing back while the place search is open only hides the panel; the activity must not
        // finish.
        a.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(a.isFinishing());

        // a hospital closed with the list button opens again
        Marker first = markers(a).get(0);
        a.onMarkerClick(first);
        idleUntil(() -> text(tishi).startsWith("共"));
        // The list button leaves the hospital scope and brings back the nearby tip.
        tap(a.findViewById(R.id.show_hospital_list));
        idleUntil(() -> text(tishi).startsWith("附近一共"));
        a.onMarkerClick(first);
        // Clicking the same marker after that must scope the list again; this hospital has three
        // doctors.
        idleUntil(() -> text(tishi).equals("共3位医生"));

        // a picked place ends the hospital's scope; a second pick keeps the place shown
        place(a, "中关村");
        // A picked place hides the list button, which ends the hospital scope.
        assertEquals(View.GONE, a.findViewById(R.id.show_hospital_list).getVisibility());
        // filterList, read by reflection, must be filled before the title filter pop-up is used
        // further down.
        idleUntil(() -> names(doctors).equals("孙佳怡,周宏") && !((List<?>) ReflectionHelpers.getField(a, "filterList")).isEmpty());
        place(a, "人民医院");
        idleUntil(() -> names(doctors).equals("陈雅琴,刘振国,赵晓雯"));
        tap(a.findViewById(R.id.lin_filter));
        choose(popup(), "医生职称", "主治医师");
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> names(doctors).equals("陈雅琴"));
        // Distances are now measured from the picked place, not from the fix, which gives 0.6 km.
        assertEquals(0.6, doctors.getItemDataByPosition(0).getDistance(), 0);
        a.onLoadMore();
        // With the filtered list already complete, asking for another page only shows the no-more
        // toast.
        idleUntil(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
        tap(a.findViewById(R.id.distance));
        // Row 1 of the distance pop-up widens the radius around the picked place and brings in one
        // more doctor.
        tapRow(popup().getContentView(), 1);
        idleUntil(() -> names(doctors).equals("陈雅琴,周宏"));

        // the position button returns to the fix and drops the filter
        tap(a.findViewById(R.id.position));
        // After a reset the button's label becomes 重新定位.
        assertEquals("重新定位", text(a.findViewById(R.id.position)));
        assertEquals("当前位置：天安门广场>>", text(a.findViewById(R.id.current_location)));
        // Back at the fix the list is the six-doctor first load again, nearest at 1.6 km, so the
        // title filter has been dropped.
        idleUntil(() -> doctors.getItemCount() == 6 && doctors.getItemDataByPosition(0).getDistance() == 1.6);
        tap(a.findViewById(R.id.lin_department));
        pick(popup(), "外科", "骨科");
        idleUntil(() -> names(doctors).equals("刘振国"));
        // With the department filter at the fix, the only match is 4.3 km away.
        assertEquals(4.3, doctors.getItemDataByPosition(0).getDistance(), 0);

        // a failed next page is asked for again
        Urls.BASEURL = "http://127.0.0.1:1/";
        a.onLoadMore();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
        // The page counter still reads 1 after the failure, so the next onLoadMore asks for the
        // same page again.
        assertEquals(1, (int) ReflectionHelpers.getField(a, "pageNum"));
    }

    @Test
    public void nearbyHospitalsFollowTheFixOrThePickedPlace() {
        NearbyHospitalsActivity a = Robolectric.buildActivity(NearbyHospitalsActivity.class).setup().get();
        View details = a.findViewById(R.id.hospital_details), list = a.findViewById(R.id.show_hospital_list);
        BaseAdapter<HospitalBean.DataBean> hospitals = rows(a.findViewById(R.id.recyclerview));
        idleUntil(() -> hospitals.getItemCount() == 2);
        // a new distance asks around the fix as the first load did
        tap(a.findViewById(R.id.distance));
        // Row 3, the 30 km option, takes the list from two to four hospitals, still measured from
        // the fix at 1.6 km.
        tapRow(popup().getContentView(), 3);
        idleUntil(() -> hospitals.getItemCount() == 4);
        assertEquals(1.6, hospitals.getItemDataByPosition(0).getDistance(), 0);

        // a hospital closed with the list button opens again
        Marker first = markers(a).get(0);
        a.onMarkerClick(first);
        // Passing null as other accepts any fragment, so this waits for the first details fragment
        // to show its name.
        idleUntil(() -> detailsShown(a, null));
        // This fragment is kept so the reopen below can be told apart from it.
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.hospital_details);
        tap(list);
        assertEquals(View.GONE, details.getVisibility());
        a.onMarkerClick(first);
        // The pane is visible right after the click, before the new content has loaded.
        assertEquals(View.VISIBLE, details.getVisibility());
        // Reopening must put a different fragment instance in the pane rather than leave the old
        // one.
        idleUntil(() -> detailsShown(a, shown));
        tap(list);

        // the search opened again after a pick closes on back; the distance keeps to the place
        place(a, "中关村");
        // After the pick, distances count from the place, whose nearest hospital is 0.6 km away.
        idleUntil(() -> hospitals.getItemDataByPosition(0).getDistance() == 0.6);
        tap(a.findViewById(R.id.current_location));
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.poi_search).getVisibility());
        assertFalse(a.isFinishing());
        tap(a.findViewById(R.id.distance));
        // Row 0, the smallest radius, still centres on the picked place, which leaves only its
        // nearest hospital.
        tapRow(popup().getContentView(), 0);
        idleUntil(() -> hospitals.getItemCount() == 1 && hospitals.getItemDataByPosition(0).getHospital().equals("北京安和儿童医院"));
        place(a, "人民医院");
        idleUntil(() -> hospitals.getItemCount() == 1 && hospitals.getItemDataByPosition(0).getHospital().equals("首都协仁医院"));

        // after two picks the position button returns to the fix, with the list showing
        tap(a.findViewById(R.id.position));
        assertEquals("当前位置：天安门广场>>", text(a.findViewById(R.id.current_location)));
        // The reset also clears the details flag, so the list is showing rather than a hospital
        // sheet.
        assertFalse((boolean) ReflectionHelpers.getField(a, "isShowHospitalDetails"));
        idleUntil(() -> hospitals.getItemCount() == 2 && hospitals.getItemDataByPosition(0).getDistance() == 1.6);
        // a failed fix keeps the centre
        double latitude = ReflectionHelpers.getField(a, "mLatitude");
        // A freshly constructed BDLocation is passed to the listener, and the centre latitude must
        // stay as it was.
        a.new MyLocationListener().onReceiveLocation(new BDLocation());
        assertEquals(latitude, (double) ReflectionHelpers.getField(a, "mLatitude"), 0);
    }

    /** Until the switch is on, the lists show the default centre, 1.3 km from its nearest hospital. */
    @Test
    public void locationSwitchedOnInTheSettingsLocatesOnReturn() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before the activity starts, so the activity loads around a default
        // centre and raises the location switch dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        NearbyDoctorActivity a = Robolectric.buildActivity(NearbyDoctorActivity.class).setup().get();
        BaseAdapter<DoctorBean.DataBean> doctors = rows(a.findViewById(R.id.recyclerview));
        idleUntil(() -> doctors.getItemCount() > 0 && ReflectionHelpers.getField(a, "categoryList") != null);
        assertEquals(1.3, doctors.getItemDataByPosition(0).getDistance(), 0);
        // fromSettings turns GPS on before the result arrives, and the activity then locates.
        fromSettings(a, lm);
        // a department picked before the fix comes
        tap(a.findViewById(R.id.lin_department));
        // The department is picked while the list is still centred on the default. The wait then
        // needs the fix's place name and a row at 1.6 km, the fix's nearest-hospital distance.
        pick(popup(), "外科", "骨科");
        idleUntil(() -> text(a.findViewById(R.id.current_location)).equals("当前位置：天安门广场>>")
                && doctors.getDataList().stream().anyMatch(d -> d.getDistance() == 1.6));

        // fromSettings left GPS on, so it is switched off again for the hospital screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        NearbyHospitalsActivity h = Robolectric.buildActivity(NearbyHospitalsActivity.class).setup().get();
        BaseAdapter<HospitalBean.DataBean> hospitals = rows(h.findViewById(R.id.recyclerview));
        idleUntil(() -> hospitals.getItemCount() > 0);
        assertEquals(1.3, hospitals.getItemDataByPosition(0).getDistance(), 0);
        fromSettings(h, lm);
        // Back from settings, the hospital list recentres on the fix and shows two markers.
        idleUntil(() -> hospitals.getItemDataByPosition(0).getDistance() == 1.6 && markers(h).size() == 2);

        // the distance pop-up shows the list it is given
        DistancePopupWindow distances = new DistancePopupWindow(h, h, new ArrayList<>(Arrays.asList(new PopTodayMode(0, "附近5km", true), new PopTodayMode(0, "附近10km", false))));
        // setData replaces the two-item list given to the constructor, so the adapter then holds
        // one row.
        distances.setData(new ArrayList<>(Arrays.asList(new PopTodayMode(0, "附近1km", true))));
        BaseAdapter<PopTodayMode> rows = ReflectionHelpers.getField(distances, "adapter");
        assertEquals(1, rows.getItemCount());
        assertEquals("附近1km", rows.getItemDataByPosition(0).getName());
    }

    /** Confirms the location switch dialog, turns the switch on and comes back. */
    private static void fromSettings(Activity a, LocationManager lm) {
        // Confirming the dialog starts the settings screen for a result, which is then taken from
        // the shadow activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result delivered is RESULT_CANCELED, so the relocation the callers wait for does not
        // depend on a success code.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * Opens the place search, searches for the name and taps the first result only, which becomes
     * the new centre.
     */
    private static void place(Activity a, String name) {
        tap(a.findViewById(R.id.current_location));
        search(a.findViewById(R.id.customSearchBox), name);
        View places = a.findViewById(R.id.searchPoiRecyclerView);
        idleUntil(() -> rows(places).getItemCount() > 0);
        tapRow(places, 0);
    }

    /** Whether the details pane holds a fragment other than the given one, with its hospital's name. */
    private static boolean detailsShown(FragmentActivity a, Fragment other) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.hospital_details);
        // other is compared by identity, so only a new fragment instance counts.
        return f != null && f != other && f.getView() != null && !text(f.getView().findViewById(R.id.tv_name)).isEmpty();
    }

        private static List<Marker> markers(Object activity) {
        // The lookup goes by field names only, so it works for either activity as long as each has
        // an mBaiduMap field holding a markers list.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mBaiduMap"), "markers");
    }
}

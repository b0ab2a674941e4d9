package com.example.infoxmed_android.doctor;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.Marker;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.FindDoctorActivity;
import com.example.infoxmed_android.activity.home.HospitalByDoctorActivity;
import com.example.infoxmed_android.activity.home.HospitalDetailsActivity;
import com.example.infoxmed_android.activity.home.NearbyDoctorActivity;
import com.example.infoxmed_android.activity.home.NearbyHospitalsActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.bean.home.HospitalBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J8 nearby doctors and J9 nearby hospitals, through the map and location stand-ins. */
public class NearbyTest extends ScreenTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void nearbyDoctorsAroundTheFixWithinTheChosenDistance() {
        NearbyDoctorActivity a = Robolectric.buildActivity(NearbyDoctorActivity.class).setup().get();
        View tishi = a.findViewById(R.id.tv_tishi);
        BaseAdapter<DoctorBean.DataBean> doctors = rows(a.findViewById(R.id.recyclerview));
        idleUntil(() -> doctors.getItemCount() > 0 && markers(a).size() > 0);
        assertEquals("附近一共" + doctors.getItemCount() + "位医生", text(tishi));
        for (DoctorBean.DataBean d : doctors.getDataList()) assertTrue(d.getDistance() <= 5);
        int near = doctors.getItemCount();

        tap(a.findViewById(R.id.distance));
        PopupWindow distances = popup();
        tapRow(distances.getContentView(), 3);
        assertEquals("附近30km", text(a.findViewById(R.id.distance)));
        idleUntil(() -> doctors.getItemCount() > near && markers(a).size() > 2 && ReflectionHelpers.getField(a, "categoryList") != null);
        for (DoctorBean.DataBean d : doctors.getDataList()) assertTrue(d.getDistance() <= 30);
        tap(a.findViewById(R.id.lin_department));
        pick(popup(), "外科", "骨科");
        idleUntil(() -> names(doctors).equals("刘振国"));

        // a hospital's marker lists that hospital's doctors
        a.onMarkerClick(markers(a).get(0));
        idleUntil(() -> text(tishi).startsWith("共"));
        assertEquals(1, doctors.getDataList().stream().map(DoctorBean.DataBean::getHospital).distinct().count());

        tap(a.findViewById(R.id.title_right));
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
        assertEquals(hospitals.getItemCount(), markers(a).size());

        tapRow(list, 0);
        Intent details = started(a, HospitalDetailsActivity.class);
        assertEquals(String.valueOf(hospitals.getItemDataByPosition(0).getId()), details.getStringExtra("id"));

        // a marker shows that hospital's details in the sheet
        a.onMarkerClick(markers(a).get(0));
        View sheet = a.findViewById(R.id.hospital_details);
        idleUntil(() -> sheet.findViewById(R.id.tv_name) != null && !text(sheet.findViewById(R.id.tv_name)).isEmpty());
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(hospitals.getItemDataByPosition(0).getHospital(), text(sheet.findViewById(R.id.tv_name)));

        tap(sheet.findViewById(R.id.tv_more));
        Intent all = started(a, HospitalByDoctorActivity.class);
        assertEquals(hospitals.getItemDataByPosition(0).getHospital(), all.getStringExtra("hospitalname"));

        tap(a.findViewById(R.id.title_right));
        assertEquals(2, next(a).getIntExtra("type", 0));

        // a place search moves the search to the chosen place
        tap(a.findViewById(R.id.current_location));
        search(a.findViewById(R.id.customSearchBox), "中关村");
        View places = a.findViewById(R.id.searchPoiRecyclerView);
        idleUntil(() -> rows(places).getItemCount() > 0);
        tapRow(places, 0);
        assertEquals("当前位置：中关村>>", text(a.findViewById(R.id.current_location)));
        idleUntil(() -> hospitals.getItemCount() == 1 && hospitals.getItemDataByPosition(0).getHospital().equals("北京安和儿童医院"));
    }

    private static List<Marker> markers(Object activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mBaiduMap"), "markers");
    }
}

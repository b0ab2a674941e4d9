/*
 * Drives the find-doctor screen's filter bar under Robolectric and checks, through the adapter's
 * comma-joined doctor names, that each picker's choice narrows the list. The first test stacks a
 * department, then grade and title choices, then a whole province, then a city with no match, and
 * polls with idleUntil after each step because every reload is asynchronous. The second test holds
 * back the filter dictionary reply behind a latch. While the reply is pending it taps pickers on
 * both the doctor (type 1) and hospital (type 2) screens, then checks those pickers still open and
 * fill their labels once the data has arrived.
 */
package com.example.infoxmed_android.doctor;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.FindDoctorActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.weight.home.DoctorFilterView;
import com.example.infoxmed_android.weight.popupwindow.HospitalFilterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Route;

/** J4: the department, filter and city pickers build filter strings that the server applies. */
public class FilterTest extends ScreenTest {

    @Test
    public void pickersNarrowTheDoctorList() {
        // The type extra 1 gives a screen whose filter bar is a DoctorFilterView, which the find
        // call below relies on.
        FindDoctorActivity a = Robolectric.buildActivity(FindDoctorActivity.class, new Intent().putExtra("type", 1)).setup().get();
        BaseAdapter<DoctorBean.DataBean> doctors = rows(a.findViewById(R.id.customRefreshRecyclerView));
        DoctorFilterView filter = find(a.findViewById(R.id.filter), DoctorFilterView.class);
        // Both the first page of ten rows and the city list, read by reflection, must be present
        // before any picker is tapped, so the city picker later has data to show.
        idleUntil(() -> doctors.getItemCount() == 10 && ReflectionHelpers.getField(filter, "cityList") != null);

        // department 外科 / 骨科: "@@AND$$keshi$$骨科"
        tap(filter.findViewById(R.id.lin_department));
        pick(popup(), "外科", "骨科");
        assertEquals("骨科", text(filter.findViewById(R.id.tv_department)));
        // The reload is asynchronous, so the exact comma-joined names are polled rather than
        // checked once, and their order must match the adapter's order.
        idleUntil(() -> names(doctors).equals("刘振国,黄启明"));

        // the filter pop-up: grade 三甲 and title 主治医师 on top of the department
        tap(filter.findViewById(R.id.lin_filter));
        // The pop-up is captured once so that both choose calls and the confirm act on the same
        // window.
        PopupWindow options = popup();
        choose(options, "医院等级", "三甲");
        choose(options, "医生职称", "主治医师");
        options.getContentView().findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> names(doctors).equals("黄启明"));

        // a whole province replaces the department part: Beijing's 三甲 主治医师
        tap(filter.findViewById(R.id.lin_city));
        pick(popup(), "北京市", "全部");
        assertEquals("北京市", text(filter.findViewById(R.id.tv_city)));
        idleUntil(() -> names(doctors).equals("陈雅琴,周宏"));

        // a city with no such doctor shows the empty state
        tap(filter.findViewById(R.id.lin_city));
        pick(popup(), "浙江省", "杭州市");
        // The empty-state view sits inside the refresh list's own layout, so it is looked up from
        // that view and not from the activity.
        View empty = a.findViewById(R.id.customRefreshRecyclerView).findViewById(R.id.tv_refresh_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickersTappedBeforeTheirDataOpenOnceItCame() throws Exception {
        // The existing handler for the dictionary route is read out of the server's private route
        // map so the replacement below can delegate to it and still return the normal data.
        Route dict = ((Map<String, Route>) ReflectionHelpers.getField(TestSupport.server, "routes")).get("doctor/getFilterDict");
        CountDownLatch reply = new CountDownLatch(1);
        // The replacement blocks the server thread on the latch for up to 10 seconds. Because the
        // result of await is ignored, it answers anyway once that time runs out.
        TestSupport.server.route("doctor/getFilterDict", r -> {
            reply.await(10, TimeUnit.SECONDS);
            return dict.handle(r);
        });
        FindDoctorActivity d = Robolectric.buildActivity(FindDoctorActivity.class, new Intent().putExtra("type", 1)).setup().get();
        FindDoctorActivity h = Robolectric.buildActivity(FindDoctorActivity.class, new Intent().putExtra("type", 2)).setup().get();
        DoctorFilterView doctors = find(d.findViewById(R.id.filter), DoctorFilterView.class);
        HospitalFilterView hospitals = find(h.findViewById(R.id.filter), HospitalFilterView.class);
        tap(doctors.findViewById(R.id.lin_city));
        tap(doctors.findViewById(R.id.lin_department));
        tap(hospitals.findViewById(R.id.tv_city));
        // Releasing the latch only after all three early taps means those taps ran while the
        // dictionary was still missing.
        reply.countDown();
        // categoryList on the doctor bar and cityList on the hospital bar are the fields the
        // pickers read, so waiting for both means each screen has handled the delayed reply.
        idleUntil(() -> ReflectionHelpers.getField(doctors, "categoryList") != null && ReflectionHelpers.getField(hospitals, "cityList") != null);

        // The pickers are tapped again here, and the assertions pass only if the early taps left
        // them able to open and apply a choice.
        tap(doctors.findViewById(R.id.lin_department));
        pick(popup(), "外科", "骨科");
        assertEquals("骨科", text(doctors.findViewById(R.id.tv_department)));
        tap(doctors.findViewById(R.id.lin_city));
        pick(popup(), "北京市", "全部");
        assertEquals("北京市", text(doctors.findViewById(R.id.tv_city)));
        tap(hospitals.findViewById(R.id.tv_city));
        pick(popup(), "北京市", "全部");
        assertEquals("北京市", text(hospitals.findViewById(R.id.tv_city)));

        // a filter bar built outside an activity opens its filter pop-up too
        DoctorFilterView plain = new DoctorFilterView(RuntimeEnvironment.getApplication());
        tap(plain.findViewById(R.id.lin_filter));
        assertTrue(popup().isShowing());
    }
}

/*
 * Base class for the doctor screen tests. It starts the server from TestSupport before each test
 * and stops it afterwards. Its static helpers find views, lay out list rows, tap with the clock
 * moved on, run searches and drive the picker and filter pop-ups. View lookups go through find, a
 * depth-first search, and list access goes through rows and row, which lay the RecyclerView out so
 * row views exist before they are clicked. A named option that cannot be found ends in an
 * AssertionError.
 */
package com.example.infoxmed_android.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.bean.CollegeRangeBean;
import com.example.infoxmed_android.bean.home.DoctorBean;
import com.example.infoxmed_android.weight.CustomSearchBox;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The stub server around each test, and finding and tapping what the doctor screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void startServer() {
        TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // The view itself is checked first, then its children depth-first in index order. The
        // first match is returned, or null, so callers that dereference the result get a
        // NullPointerException when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> BaseAdapter<T> rows(View list) {
        // The element type is whatever the caller asks for, so a wrong T fails only later, when an
        // element is used.
        return (BaseAdapter<T>) find(list, RecyclerView.class).getAdapter();
    }

    /** A row's view, the list laid out first. */
    static View row(View list, int position) {
        RecyclerView rv = find(list, RecyclerView.class);
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind the rows that
        // fit. A position below that height has no holder, and the itemView read then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(View list, int position) {
        row(list, position).performClick();
    }

    /** A tap a second after the last one, so the double-click guard lets it through. */
    static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
    }

    static void search(CustomSearchBox box, String keyword) {
        box.getEditText().setText(keyword);
        // The search is triggered by sending the IME search action to the edit text after the
        // keyword is set.
        box.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static PopupWindow popup() {
        // This is always the most recently shown window, so callers must read it right after the
        // tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screen the activity started last, which must be the given one. */
    static Intent started(Activity a, Class<?> screen) {
        Intent intent = next(a);
        // The started intent's component class name is compared. When nothing was started, the
        // null intent fails with a NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(View v) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    static String names(BaseAdapter<DoctorBean.DataBean> doctors) {
        // Names are joined with a comma and no spaces, in adapter order, so expected strings must
        // follow the server's ordering.
        return doctors.getDataList().stream().map(DoctorBean.DataBean::getName).collect(Collectors.joining(","));
    }

    /** Taps a first level, then a second level, of the city or department picker. */
    static void pick(PopupWindow picker, String first, String second) {
        View content = picker.getContentView();
        BaseAdapter<CollegeRangeBean.DataBean> firsts = rows(content.findViewById(R.id.recycleView));
        // The first level is matched against getFirst_category values, and position throws if the
        // name is absent.
        tapRow(content.findViewById(R.id.recycleView), position(firsts.getDataList().stream()
                .map(CollegeRangeBean.DataBean::getFirst_category).collect(Collectors.toList()), first));
        // The second list is read after the first tap so that it holds the choices under the
        // chosen first level.
        BaseAdapter<String> seconds = rows(content.findViewById(R.id.secondaryRecycleView));
        tapRow(content.findViewById(R.id.secondaryRecycleView), position(seconds.getDataList(), second));
    }

    /** Taps an option chip of one group of the filter pop-up. */
    static void choose(PopupWindow popup, String group, String option) {
        // Each group row has its title in tv_name and its chips in rv_options. Only the first
        // matching chip of the first matching group is clicked.
        ViewGroup groups = popup.getContentView().findViewById(R.id.lin_groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View g = groups.getChildAt(i);
            if (((TextView) g.findViewById(R.id.tv_name)).getText().toString().equals(group)) {
                View chips = g.findViewById(R.id.rv_options);
                for (int j = 0; j < ((RecyclerView) chips).getAdapter().getItemCount(); j++) {
                    // row lays out the chip list again on every iteration so each chip's view
                    // exists.
                    View chip = row(chips, j);
                    if (((TextView) chip.findViewById(R.id.tv_title)).getText().toString().equals(option)) {
                        chip.performClick();
                        return;
                    }
                }
            }
        }
        // Reached when no group title, or no chip within a matching group, matched.
        throw new AssertionError("no option " + group + "/" + option);
    }

    static int position(List<String> names, String name) {
        // indexOf returns the first of any duplicate names.
        int i = names.indexOf(name);
        if (i < 0) throw new AssertionError(name + " not in " + names);
        return i;
    }
}

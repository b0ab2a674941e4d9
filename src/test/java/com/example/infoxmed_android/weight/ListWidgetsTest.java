/*
 * Exercises BaseAdapter and PopWindow on a bare Activity built by Robolectric. The list is laid
 * out by hand between steps. One test checks that a click after a removal reports the row's
 * current adapter position and item. The other shows and hides a PopWindow twice, checking that
 * its list holds the data and that the page's window alpha is 0.5 only while it shows.
 */
package com.example.infoxmed_android.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.PopTodayMode;
import com.example.infoxmed_android.weight.popupwindow.PopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The shared list adapter and drop-down pop-up that many screens build on. */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own activity and sets its
     * own content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aRowBelowARemovedOneReportsItsNewPosition() {
        List<String> clicked = new ArrayList<>();
        BaseAdapter<String> adapter = new BaseAdapter<String>(activity, R.layout.custom_spinner_dropdown_item, null) {
            @Override
            public void bind(BaseViewHolder holder, String s, int position) {
            }
        };
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, String itemData, Object type) {
                clicked.add(position + ":" + itemData);
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, int position, String itemData, Object type) {
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 800));
        adapter.refreshAdapter(Arrays.asList("a", "b", "c"), true);
        layOut(list);
        // After a is removed, b sits at position 0. A position kept from binding would report 1:b,
        // which the assertion rules out.
        adapter.removeItem(0);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList("0:b"), clicked);
    }

    @Test
    public void popUpShowsItsNewDataAndDimsThePageOnlyWhileShown() {
        PopWindow pop = new PopWindow(activity, null, activity);
        // Alpha is checked before anything is shown, proving that building the pop-up does not dim
        // the page.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        pop.setData(new ArrayList<>(Arrays.asList(new PopTodayMode(0, "附近5km", true), new PopTodayMode(0, "附近10km", false))));
        View anchor = new View(activity);
        activity.setContentView(anchor);
        pop.setDropDownBtn(anchor);
        // The PopupWindow is read by reflection under the field name window, so renaming that
        // field breaks this test.
        PopupWindow window = ReflectionHelpers.getField(pop, "window");
        RecyclerView list = window.getContentView().findViewById(R.id.lv_pop_list);
        // The second round proves that showing again after a hide still lists both items and dims
        // again, and that each hide restores alpha 1.
        for (int i = 0; i < 2; i++) {
            pop.showPopView();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(window.isShowing());
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
            pop.hidePopView();
            assertFalse(window.isShowing());
            assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        }
    }

    private static void layOut(RecyclerView list) {
        // Posted work runs first. Measuring and laying out at 400 by 800 then makes the
        // RecyclerView create and bind holders for findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
    }
}

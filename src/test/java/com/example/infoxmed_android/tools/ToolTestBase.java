/*
 * Shared setup for the tool screen tests. The test server is started before each test and stopped
 * after it. Activities are opened through Robolectric with string extras, and follow() takes the
 * intent an activity started last. List rows are read only after idleUntil sees the expected data,
 * because replies arrive asynchronously.
 */
package com.example.infoxmed_android.tools;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.weight.CustomSearchBox;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tools' tests share: the stub server, and opening, following and reading the screens.
 */
public abstract class ToolTestBase {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Extras are key, value pairs in order. An odd count throws ArrayIndexOutOfBoundsException on
     * the last key. setup() runs the activity through to resumed, so its first load has been
     * started when this returns.
     */
    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Follows the intent the activity started last, asserting its screen. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If nothing was started, next is null, and this line fails with a NullPointerException
        // rather than an assertion message.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Waits until the list holds n rows and returns the title of row i. */
    static String row(RecyclerView list, int n, int i) {
        // n must be the exact count. A list that stays below n, or grows past it, never satisfies
        // the wait.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        return ((TextView) holder(list, i).findViewById(R.id.tv_title)).getText().toString();
    }

    static View holder(RecyclerView list, int i) {
        // Scrolling first gives an off-screen row a view holder. Without it,
        // findViewHolderForAdapterPosition returns null for rows outside the laid-out range.
        list.scrollToPosition(i);
        idleUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void click(RecyclerView list, int i) {
        holder(list, i).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types keywords into the screen's search field and presses search (Enter on a plain field). */
    static void search(Activity a, String keywords) {
        CustomSearchBox box = a.findViewById(R.id.search_box);
        // A CustomSearchBox reacts to the IME search action and a plain et_search field to Enter,
        // so the matching event is sent below.
        EditText et = box != null ? box.getEditText() : a.findViewById(R.id.et_search);
        shadowOf(a).setCurrentFocus(et);
        et.setText(keywords);
        if (box != null) {
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
    }
}

package com.example.infoxmed_android.tools;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.ConsultingActivity;
import com.example.infoxmed_android.activity.home.ConsultingDetailsActivity;
import com.example.infoxmed_android.activity.home.DictionarySearchActivity;
import com.example.infoxmed_android.activity.home.EncyclopediaLevelActivity;
import com.example.infoxmed_android.activity.home.FDAActivity;
import com.example.infoxmed_android.activity.home.FdaDetailsActivity;
import com.example.infoxmed_android.activity.home.FdaSecondActivity;
import com.example.infoxmed_android.activity.home.FdaSecondaryActivity;
import com.example.infoxmed_android.activity.home.HomegrownActivity;
import com.example.infoxmed_android.activity.home.ImportActivity;
import com.example.infoxmed_android.weight.CustomSearchBox;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J26-J29 and J31 against the stub server, each started as the user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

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
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Waits until the list holds n rows and returns the title of row i. */
    static String row(RecyclerView list, int n, int i) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        return ((TextView) holder(list, i).findViewById(R.id.tv_title)).getText().toString();
    }

    static View holder(RecyclerView list, int i) {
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
        EditText et = box != null ? box.getEditText() : a.findViewById(R.id.et_search);
        shadowOf(a).setCurrentFocus(et);
        et.setText(keywords);
        if (box != null) {
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
    }

    @Test
    public void encyclopediaListsCategoriesAndPagesDiseases() {
        EncyclopediaLevelActivity a = open(EncyclopediaLevelActivity.class, "title", "内科疾病", "id", "1");
        assertEquals("心血管系统", row(a.findViewById(R.id.firstLevelRecyclview), 3, 0));
        RecyclerView diseases = a.findViewById(R.id.secondLevelRecycleView);
        row(diseases, 20, 0);
        diseases.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("室性早搏", row(diseases, 21, 20));
        search(a, "高血压");
        assertEquals("原发性高血压", row(diseases, 1, 0));
    }

    @Test
    public void fdaIndexOpensTheApplicationsAndTheRecord() {
        FDAActivity index = open(FDAActivity.class);
        RecyclerView names = index.findViewById(R.id.rl_id);
        assertEquals("ASPIRIN", row(names, 7, 0));
        click(names, 0);
        FdaSecondActivity applications = follow(index, FdaSecondActivity.class);
        assertEquals("ASPIRIN", text(applications, R.id.title_text));
        RecyclerView records = applications.findViewById(R.id.rl);
        row(records, 2, 0);
        click(records, 0);
        FdaSecondaryActivity record = follow(applications, FdaSecondaryActivity.class);
        assertEquals("ASPIRIN", text(record, R.id.tv_title));
        assertEquals("NDA020001", text(record, R.id.tv_application_number));
        assertEquals("ORAL", text(record, R.id.tv_give_way));
        assertEquals("BRIGHTON LABS", text(record, R.id.tv_applicant));
    }

    @Test
    public void dictionaryFindsFdaDomesticAndImportedDrugs() {
        DictionarySearchActivity a = open(DictionarySearchActivity.class);
        RecyclerView hits = a.findViewById(R.id.recyclerview);
        search(a, "aspirin");
        assertEquals("ASPIRIN", row(hits, 2, 0));
        click(hits, 1);
        HomegrownActivity domestic = follow(a, HomegrownActivity.class);
        idleUntil(() -> text(domestic, R.id.tv_title).equals("阿司匹林肠溶片"));
        assertEquals("国药准字H20000001", text(domestic, R.id.tv_medicine));

        search(a, "阿托伐他汀");
        row(hits, 1, 0);
        click(hits, 0);
        ImportActivity imported = follow(a, ImportActivity.class);
        idleUntil(() -> text(imported, R.id.tv_title).equals("阿托伐他汀钙片"));
        assertEquals("H20200001", text(imported, R.id.tv_classes));
    }

    @Test
    public void newsFeedByCategoryOpensTheArticleAndItsVideo() {
        ConsultingActivity a = open(ConsultingActivity.class);
        RecyclerView tabs = a.findViewById(R.id.rv_consulting);
        RecyclerView news = a.findViewById(R.id.recyclerview);
        assertEquals("多地推进胸痛中心区域协同救治网络建设", row(news, 4, 0));
        click(tabs, 1);
        assertEquals("一款口服小分子降脂药完成三期临床入组", row(news, 3, 0));
        click(tabs, 0);
        row(news, 4, 0);
        click(news, 2);
        ConsultingDetailsActivity article = follow(a, ConsultingDetailsActivity.class);
        idleUntil(() -> article.findViewById(R.id.tv_video).getVisibility() == View.VISIBLE);
        article.findViewById(R.id.tv_video).performClick();
        FdaDetailsActivity video = follow(article, FdaDetailsActivity.class);
        assertEquals(View.VISIBLE, video.findViewById(R.id.jz_video).getVisibility());
    }
}

/*
 * Walks the reading flow under Robolectric against the stub server. A member opens document 1's
 * full text from LiteratureActivity, downloads it in PlayStationActivity, reopens it from
 * DownloadActivity's list and switches to ChPdfActivity's Chinese text. Each next screen is built
 * from the intent its predecessor's shadow recorded, so screens chain as they would on a device.
 * Two more tests open DownloadRecordActivity for the server's records, once normally and once with
 * BASEURL pointing at a port nothing serves.
 */
package com.example.infoxmed_android.reading;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.home.ChPdfActivity;
import com.example.infoxmed_android.activity.home.DownloadRecordActivity;
import com.example.infoxmed_android.activity.home.LiteratureActivity;
import com.example.infoxmed_android.activity.home.PlayStationActivity;
import com.example.infoxmed_android.activity.my.DownloadActivity;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.sqlite.DownloadSQliteOpenHelper;
import com.example.infoxmed_android.utile.SpzUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The PDF reader's download and Chinese switch, the local downloads and the server's download
 * records (J11, J20).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Each test starts logged in, so requests carry a session token.
        TestSupport.login("13800000001");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Waits until the reader has fetched (or read) its file and tried to show it. */
    private static void loaded(PlayStationActivity reader) {
        TextView state = reader.findViewById(R.id.tv_pdf_state);
        // Ends once the state label leaves the loading text, whether the file then showed or
        // failed.
        idleUntil(() -> !"正在加载…".contentEquals(state.getText()));
    }

    @Test
    public void memberDownloadsTheFullTextAndOpensTheChineseText() throws Exception {
        // Only a test makes a member: on the server and in what the app stored from it.
        TestSupport.server.find("users", "phone", "13800000001").addProperty("vipExpiredTime", "2999-01-01");
        // Local membership flag, paired with the server-side expiry set just above.
        SpzUtils.putInt("vipStatus", 1);
        LiteratureActivity literature = LiteratureTest.open("1");
        literature.findViewById(R.id.rl_original).performClick();
        // Peek leaves the intent queued, so getNextStartedActivity can still take it below.
        idleUntil(() -> shadowOf(literature).peekNextStartedActivity() != null);
        PlayStationActivity reader = Robolectric.buildActivity(PlayStationActivity.class,
                shadowOf(literature).getNextStartedActivity()).setup().get();
        loaded(reader);

        // Nothing waits after this tap; the progress row and the file are read at once.
        reader.findViewById(R.id.tv_download).performClick();
        DownloadSQliteOpenHelper store = new DownloadSQliteOpenHelper(reader);
        assertEquals(DownloadSQliteOpenHelper.DONE, store.queryProgress(1));
        // The file sits in the app's files directory, under the name the store recorded plus
        // ".pdf".
        File file = new File(reader.getFilesDir(), store.queryFileName(1) + ".pdf");
        // ISO-8859-1 maps each byte to one char, so the "%PDF" magic check works on binary
        // content.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        // A second tap on a document that is already downloaded shows a different dialog rather
        // than the success one.
        reader.findViewById(R.id.tv_download).performClick();
        Dialog already = ShadowDialog.getLatestDialog();
        assertTrue(already != success && already.isShowing());
        already.findViewById(R.id.tv_share).performClick();
        // The share is wrapped, as a chooser does, so the file URI is read from the inner intent
        // in EXTRA_INTENT.
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.example.infoxmed_android.fileprovider/files/document_1.pdf",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        already.findViewById(R.id.tv_sure).performClick();
        Intent downloads = shadowOf(reader).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), downloads.getComponent().getClassName());

        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class, downloads).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_download);
        // Measuring and laying out with a fixed size makes the RecyclerView create its child rows.
        // Without this, getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("document_1.pdf", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Opens the reader again, this time on the local file.
        rows.getChildAt(0).performClick();
        PlayStationActivity local = Robolectric.buildActivity(PlayStationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        loaded(local);

        local.findViewById(R.id.tv_chinese).performClick();
        ChPdfActivity chinese = Robolectric.buildActivity(ChPdfActivity.class, shadowOf(local).getNextStartedActivity()).setup().get();
        TextView content = chinese.findViewById(R.id.content);
        idleUntil(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("药物涂层球囊治疗冠脉小血管病变的长期结局"));
        // Also checks that section headings keep their line breaks.
        assertTrue(content.getText().toString().contains("3. 结果\n3.1 主要终点\n\n3年靶病变失败率"));
        // Another document's 中文 shows that document's own text.
        TextView other = Robolectric.buildActivity(ChPdfActivity.class, new Intent().putExtra("id", 4)).setup().get().findViewById(R.id.content);
        idleUntil(() -> other.getText().length() > 0);
        assertTrue(other.getText().toString().startsWith("80岁及以上早期胃癌患者的内镜黏膜下剥离术"));
    }

    @Test
    public void downloadRecordsAreGroupedByDayAndOpenTheDocument() {
        DownloadRecordActivity activity = Robolectric.buildActivity(DownloadRecordActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandablelistview);
        // The adapter is only set once the records reply arrives.
        idleUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("2023-11-20", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)).getText().toString());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // The second day group is already expanded without any tap.
        assertTrue(list.isGroupExpanded(1));
        // The row comes with its click listener attached, and tapping it opens the document as a
        // string id.
        android.view.View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiteratureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
    }

    @Test
    public void failedDownloadRecordsCloseTheLoadingDialog() {
        // Nothing is expected to listen on port 1, so the records request fails.
        Urls.BASEURL = "http://127.0.0.1:1/";
        DownloadRecordActivity activity = Robolectric.buildActivity(DownloadRecordActivity.class).setup().get();
        // Captured straight after setup: this is the loading dialog shown while the request runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        // The failure path must also show the empty-state view.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.noDataLin).getVisibility());
    }
}

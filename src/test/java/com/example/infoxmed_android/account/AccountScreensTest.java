/*
 * Robolectric tests that drive account and home screens against the test server. Each test starts
 * a fresh server, logs in the seed user and stores a userId, then checks both the views and the
 * server's stored records. Helpers find text anywhere in a view tree, return the newest showing
 * dialog's decor view, and complete picker round trips through result intents. Because the main
 * looper is paused, every wait for a reply or a posted task goes through idleUntil.
 */
package com.example.infoxmed_android.account;

import static com.example.infoxmed_android.TestSupport.idleUntil;
import static com.example.infoxmed_android.account.Account.text;
import static com.example.infoxmed_android.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestSupport;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.QuickExerciseActivity;
import com.example.infoxmed_android.activity.my.CollectionActivity;
import com.example.infoxmed_android.activity.my.DepartmentsActivity;
import com.example.infoxmed_android.activity.my.DoctorTitleActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.authentication.fragment.UploadPhotoFragment;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.utile.DateUtils;
import com.example.infoxmed_android.utile.SharedPreferencesUtils;
import com.example.infoxmed_android.utile.SpzUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J38 certification, J40 favourites, J41 check-in, J42 ticker, J43 pop-ups, J44 answer sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AccountScreensTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // login stores the token the way the app does, so screens that need a session open signed
        // in.
        TestSupport.login(Account.SEED_PHONE);
        SpzUtils.putString("userId", "1001");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** True when some TextView under the view shows text the test accepts. */
    private static boolean shows(View view, Predicate<String> test) {
        // The search is depth-first over the whole tree, hidden views included, and returns at the
        // first match.
        if (view instanceof TextView && test.test(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), test)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is also null when the latest dialog has been dismissed, so waits on
        // dialogView() != null pass only while a dialog is showing.
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    @Test
    public void certificationFormPickerAndUpload() throws Exception {
        SpzUtils.putString("nickName", "林晓");
        SpzUtils.putString("hospital", "京华大学附属第一医院");
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycle_information);
        // The form binds four rows. The save tap that follows, before anything is picked, must be
        // rejected with a toast.
        idleUntil(() -> rows.getChildCount() == 4);
        a.findViewById(R.id.lin_save).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // Rows 2 and 3 open the department and title pickers; the wait below checks that the
        // picked names appear in the rows.
        pick(a, rows, 2, DepartmentsActivity.class, 0);
        Intent picker = pick(a, rows, 3, DoctorTitleActivity.class, 1);
        assertEquals(1, picker.getIntExtra("mIdentityType", 0));
        idleUntil(() -> shows(rows, "主治医师"::equals) && shows(rows, "心血管内科"::equals));
        a.findViewById(R.id.lin_save).performClick();
        UploadPhotoFragment upload = (UploadPhotoFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_authentication);
        // The gallery is not run here: the picked file goes on to compression and upload.
        File photo = new File(a.getFilesDir(), "card.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // compressWithRx is private, so reflection calls it directly with the file, which skips
        // the gallery and goes on to compression and upload.
        Method compress = UploadPhotoFragment.class.getDeclaredMethod("compressWithRx", File.class);
        compress.setAccessible(true);
        compress.invoke(upload, photo);
        View submit = a.findViewById(R.id.tv_submit);
        // Submit is tapped again on every poll until the result view is visible, so the test does
        // not depend on when the upload reply arrives.
        idleUntil(() -> {
            submit.performClick();
            return a.findViewById(R.id.tv_authentication_result).getVisibility() == View.VISIBLE;
        });
        // The server record is checked directly: the title, department id 11 and status 1 saved by
        // the submit.
        JsonObject user = TestSupport.server.find("users", "phone", Account.SEED_PHONE);
        assertEquals("主治医师", user.get("title").getAsString());
        assertEquals("11", user.get("departmentId").getAsString());
        assertEquals(1, user.get("certificationStatus").getAsInt());
    }

    @Test
    public void studentCertificationKeepsItsIdentityAndAFailedUploadSaysSo() throws Exception {
        SpzUtils.putString("nickName", "林晓");
        SpzUtils.putString("school", "京华大学");
        SpzUtils.putString("major", "临床医学");
        SpzUtils.putString("education", "本科");
        // The extra state 1 selects this identity form; its single identity row is tapped before
        // saving.
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class, new Intent().putExtra("state", 1)).setup().get();
        RecyclerView identities = a.findViewById(R.id.recycle_identity);
        idleUntil(() -> identities.getChildCount() == 1);
        identities.getChildAt(0).performClick();
        a.findViewById(R.id.lin_save).performClick();
        UploadPhotoFragment upload = (UploadPhotoFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_authentication);
        // The upload fragment gets type 7 for this identity.
        assertEquals(7, upload.getArguments().getInt("type"));
        // The upload meets a closed port: the loading dialog closes and the error shows.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Urls.BASEURL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        File photo = new File(a.getFilesDir(), "card.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Method compress = UploadPhotoFragment.class.getDeclaredMethod("compressWithRx", File.class);
        compress.setAccessible(true);
        compress.invoke(upload, photo);
        // Any toast ends the wait; the dialog check that follows confirms that loading closed.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a form row, picks an option on the picker it opens and hands the result back. */
    private static Intent pick(AuthenticationActivity a, RecyclerView rows, int row, Class<? extends Activity> cls, int option) {
        rows.getChildAt(row).performClick();
        // The picker is built from the exact intent the row started, so it sees the same extras.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity p = Robolectric.buildActivity(cls, picker).setup().get();
        ((ViewGroup) p.findViewById(R.id.lin_pick_options)).getChildAt(option).performClick();
        // The picker's result intent is handed back to the form as a RESULT_OK reply to that
        // request.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        return picker;
    }

    @Test
    public void favouritesMultiSelectAndMove() {
        Intent intent = new Intent().putExtra("folderName", "默认收藏夹");
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        // Either the seeded favourite or the empty text ends the wait, but the count check right
        // after requires the favourite.
        idleUntil(() -> shows(root, t -> t.startsWith("他汀类药物")) || shows(root, "暂无收藏"::equals));
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycle_collect);
        assertEquals(1, list.getChildCount());
        a.findViewById(R.id.tv_move).performClick();
        a.findViewById(R.id.tv_manage).performClick();
        idleUntil(() -> list.getChildAt(0).findViewById(R.id.cb_collect).getVisibility() == View.VISIBLE);
        CheckBox box = list.getChildAt(0).findViewById(R.id.cb_collect);
        assertEquals(View.VISIBLE, box.getVisibility());
        a.findViewById(R.id.tv_move).performClick();
        // With nothing checked, move asks for a selection instead of opening the folder dialog.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        box.performClick();
        a.findViewById(R.id.tv_move).performClick();
        // The move dialog takes a new folder name. Confirming it removes the checked item from
        // this folder's list and hides the move bar.
        type(dialogView(), R.id.et_folder_name, "心内科");
        dialogView().findViewById(R.id.tv_folder_sure).performClick();
        idleUntil(() -> list.getChildCount() == 0);
        assertEquals(View.GONE, a.findViewById(R.id.relative_move).getVisibility());
        // The server record confirms that the first collect now belongs to the new folder.
        assertEquals("心内科", TestSupport.server.find("users", "phone", Account.SEED_PHONE)
                .getAsJsonArray("collects").get(0).getAsJsonObject().get("folderName").getAsString());
    }

    @Test
    public void homeTickerCheckInOncePopUps() {
        // 5400 + 600 = 6000, and 6000 seconds is the 1小时40分钟 that the ticker is later expected to
        // show.
        SpzUtils.putInt("totalUsedTime", 5400);
        SharedPreferencesUtils.putLong("time", 600);
        SpzUtils.putBoolean("isShowTrialVipTips", true);
        JsonObject user = TestSupport.server.find("users", "phone", Account.SEED_PHONE);
        // Replacing the first four characters of today's formatted date with 1990 gives a birth
        // date on today's month and day, which triggers the birthday greeting.
        user.addProperty("birthDate", "1990" + DateUtils.getDay(DateUtils.format_sign).substring(4));
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View root = nav.getWindow().getDecorView();
        // Trial tips first, then the birthday greeting on top of them.
        idleUntil(() -> dialogView() != null && dialogView().findViewById(R.id.iv_id) != null);
        // The trial tips dialog must still be among the shown dialogs beneath the greeting.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tvLeave) != null));
        dialogView().findViewById(R.id.cancel).performClick();
        idleUntil(() -> shows(nav.findViewById(R.id.marquee_home), "1小时40分钟"::equals));

        nav.findViewById(R.id.tv_home_check_in).performClick();
        // The first check-in tap opens the sign dialog; tapping its button leads to the reward
        // dialog.
        idleUntil(() -> dialogView() != null && dialogView().findViewById(R.id.tv_check_in) != null);
        dialogView().findViewById(R.id.tv_check_in).performClick();
        idleUntil(() -> dialogView() != null && dialogView().findViewById(R.id.tv_sign_reward) != null);
        assertEquals("签到成功，获得5积分", text(dialogView(), R.id.tv_sign_reward));
        // A second tap on the same day only shows a toast, and task_sign stays at 1.
        nav.findViewById(R.id.tv_home_check_in).performClick();
        idleUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, SpzUtils.getInt("task_sign", 0));
    }

    @Test
    public void quizFromTheHomeMenuWithItsAnswerSheet() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewGroup menu = nav.findViewById(R.id.fl_home_menu);
        // The wait lets the menu grid bind before its cells are searched.
        idleUntil(() -> shows(menu, "快速练习"::equals));
        RecyclerView grid = (RecyclerView) menu.getChildAt(0);
        // Every cell showing the label is tapped, so the next started activity is the quiz.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), "快速练习"::equals)) {
                grid.getChildAt(i).performClick();
            }
        }
        Intent start = shadowOf(nav).getNextStartedActivity();
        QuickExerciseActivity a = Robolectric.buildActivity(QuickExerciseActivity.class, start).setup().get();
        RecyclerView options = a.findViewById(R.id.recycle_answer);
        idleUntil(() -> "1/5".equals(text(a.getWindow().getDecorView(), R.id.tv_quiz_index)));
        // The sheet's submit, shown while questions are open, hands in what is answered so far.
        a.findViewById(R.id.tv_quiz_sheet).performClick();
        // Submitting straight away hands in an empty sheet, which scores 0 of 5.
        dialogView().findViewById(R.id.tv_submit).performClick();
        assertEquals("答对0题，共5题", text(a.getWindow().getDecorView(), R.id.tv_quiz_result));
        // These are 0-based option indexes per question among the four options shown; together
        // they must score 4 of 5 at the end.
        int[] picks = {2, 1, 0, 0, 2};
        for (int q = 0; q < picks.length; q++) {
            a.findViewById(R.id.tv_quiz_sheet).performClick();
            RecyclerView sheet = dialogView().findViewById(R.id.recyclview);
            idleUntil(() -> sheet.getChildCount() == 5);
            // Tapping sheet entry q jumps the quiz to question q + 1, which the index text
            // confirms.
            sheet.getChildAt(q).performClick();
            assertEquals((q + 1) + "/5", text(a.getWindow().getDecorView(), R.id.tv_quiz_index));
            idleUntil(() -> options.getChildCount() == 4);
            options.getChildAt(picks[q]).performClick();
        }
        a.findViewById(R.id.tv_quiz_sheet).performClick();
        // Once every question is answered, closing the sheet is enough for the result to read 4 of
        // 5.
        dialogView().findViewById(R.id.tv_close).performClick();
        assertEquals("答对4题，共5题", text(a.getWindow().getDecorView(), R.id.tv_quiz_result));
    }
}

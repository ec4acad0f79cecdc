/*
 * Tests the note tips screen for course 2970. notes() signs up a new pupil, adds notes through
 * GN100Api.addNote and opens the screen from the detail. The tests then play a note, filter by
 * section, edit within the length limit, delete, and check how the adapter shows hidden notes. A
 * pupil who has not signed up gets a toast instead of notes, and a signed-up pupil with no notes
 * sees the empty text.
 */
package com.teldeto.xiaovo.course;

import static com.teldeto.xiaovo.AppTestSupport.call;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.join;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.newPupil;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.next;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.openDetail;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.row;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.toast;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.until;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.adapter.NoteCenterAdapter;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.NoteCenterBean;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.NoteEditActivity;
import com.teldeto.xiaovo.ui.NoteTipCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The note tips of a course (NoteTipCenterActivity): notes by section, play from a note, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class CourseNoteJobsTest {

    @Before
    public void start() {
        AppTestSupport.backend();
        UserManager.getInstance().clearUser();
        AppTestSupport.forgetToasts();
        CourseDetailJobsTest.network(android.net.ConnectivityManager.TYPE_WIFI);
    }

    /** A pupil signed up for course 2970 with notes taken in the player, on its note tips screen. */
    static NoteTipCenterActivity notes(String... planContentTime) {
        newPupil();
        join("2970", "297001");
        for (int i = 0; i < planContentTime.length; i += 3) {
            // The three values are declared inside the loop, so each iteration's lambda captures
            // its own values.
            String plan = planContentTime[i], content = planContentTime[i + 1], time = planContentTime[i + 2];
            call(h -> GN100Api.addNote(plan, "1", content, time, h));
        }
        CourseDetailActivity detail = openDetail("2970");
        detail.findViewById(R.id.tv_course_detail_noteTip).performClick();
        return AppTestSupport.startedActivity(detail, NoteTipCenterActivity.class);
    }

    @Test
    public void notesAreListedBySectionAndPlayFromTheirTime() {
        NoteTipCenterActivity notes = notes("297001", "定义域的求法", "95", "297002", "单调区间", "30");
        // Tapping a note's body must start the player with that note's plan and time.
        row(notes, "定义域的求法").findViewById(R.id.item_body).performClick();
        Intent play = next(notes);
        assertEquals("297001", play.getStringExtra("EXTRA_KEY_PLAN_ID"));
        assertEquals("95", play.getStringExtra("EXTRA_KEY_TIME_ID"));
        assertNotNull(withText(notes, "单调区间"));

        notes.findViewById(R.id.ib_filter).performClick();
        View[] section = new View[1];
        // Section buttons are matched by their id and text, so the filter picks section 2 by name.
        until(() -> (section[0] = CourseDetailJobsTest.find(notes.getWindow().getDecorView(), v -> v.getId() == R.id.btn_section
                && "第2节 函数的单调性".equals(((TextView) v).getText().toString()))) != null);
        section[0].performClick();
        // After filtering, only the section 2 note may remain shown.
        until(() -> withText(notes, "定义域的求法") == null && withText(notes, "单调区间") != null);
    }

    @Test
    public void aNoteIsEditedWithinAHundredCharactersAndDeleted() {
        NoteTipCenterActivity notes = notes("297001", "定义域的求法", "95");
        row(notes, "定义域的求法").findViewById(R.id.tv_utils).performClick();
        // The tv_utils tap opens a popup, whose edit entry starts NoteEditActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_edit).performClick();
        Intent editing = next(notes);
        NoteEditActivity edit = Robolectric.buildActivity(NoteEditActivity.class, editing).setup().get();
        TextView text = edit.findViewById(R.id.et_put_homework);
        assertEquals("定义域的求法", text.getText().toString());
        // new char[101] holds 101 '\0' characters, and replacing them gives 101 '很', one more than
        // the 100 allowed.
        text.setText(new String(new char[101]).replace('\0', '很'));
        edit.findViewById(R.id.rl_save).performClick();
        until(() -> "笔记不能超过100汉字".equals(toast()));
        // A refused save must keep the editor open.
        assertFalse(edit.isFinishing());
        text.setText("定义域：分母不为零");
        edit.findViewById(R.id.rl_save).performClick();
        until(edit::isFinishing);
        // Robolectric does not return results between built activities, so the editor's result is
        // handed to the list by hand.
        shadowOf(notes).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        until(() -> withText(notes, "定义域：分母不为零") != null);

        row(notes, "定义域：分母不为零").findViewById(R.id.tv_utils).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del).performClick();
        // In this delete dialog, the negative button is the one that deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        until(() -> withText(notes, "定义域：分母不为零") == null);
    }

    @Test
    public void aHiddenNoteShowsNoTimeAndDoesNotPlay() {
        // Both items share the same plan and time and differ only in hidden, "1" or "0", so only
        // that flag can explain a difference.
        NoteCenterBean reply = new Gson().fromJson("{\"code\":0,\"result\":{\"items\":["
                + "{\"planId\":\"297001\",\"playTimeTmpHandle\":\"95\",\"tailor\":\"\",\"hidden\":\"1\",\"playTimeFormat\":\"01:35\"},"
                + "{\"planId\":\"297001\",\"playTimeTmpHandle\":\"95\",\"tailor\":\"\",\"hidden\":\"0\",\"playTimeFormat\":\"01:35\"}]}}",
                NoteCenterBean.class);
        // A plain Activity serves as the context, so only the adapter's own view logic is tested.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoteCenterAdapter adapter = new NoteCenterAdapter(activity, reply.getResult().items);
        View hidden = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals(View.GONE, hidden.findViewById(R.id.tv_minute).getVisibility());
        assertFalse(hidden.findViewById(R.id.item_body).isEnabled());
        View shown = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_minute).getVisibility());
        assertTrue(shown.findViewById(R.id.item_body).isEnabled());
    }

    @Test
    public void noteTipsAndCourseFilesNeedASignUp() {
        newPupil();
        CourseDetailActivity detail = openDetail("2970");
        detail.findViewById(R.id.tv_course_detail_noteTip).performClick();
        // Without a sign-up, the note tip button toasts and the file button starts nothing.
        assertEquals(detail.getString(R.string.tip_course_deteil_sign), toast());
        detail.findViewById(R.id.tv_download_course_file).performClick();
        assertNull(next(detail));
        // notes() creates another new pupil and signs them up, so the screen opens with no notes.
        NoteTipCenterActivity none = notes(); // signed up, no notes yet
        until(() -> withText(none, "暂时没有笔记") != null);
    }
}

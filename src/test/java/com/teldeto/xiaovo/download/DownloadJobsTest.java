package com.teldeto.xiaovo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.fragment.DownloadSuccessFragment;
import com.teldeto.xiaovo.fragment.DownloadingFragment;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.DownloadDetailInfoActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.MyDownloadCenterActivity;
import com.teldeto.xiaovo.ui.NativePlayerActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Downloading a lesson from a course's directory, and the download center: progress, pause, resume, delete, play. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends JobsTestBase {
    private static final int A = 297001, B = 297101;

    @Test
    public void downloadsALessonFromTheCourseDirectoryAndPlaysItFromTheDownloadCenter() {
        login("xiaoming", "123456");
        MainActivity main = AppTestSupport.startApp(a -> { });
        startedService(main);
        UIHelper.startCourseDetail(main, "2970", "");
        CourseDetailActivity detail = AppTestSupport.startedActivity(main, CourseDetailActivity.class);
        // The download button of the directory's first lesson.
        View[] button = new View[1];
        AppTestSupport.idleUntil(() -> (button[0] = first(detail.getWindow().getDecorView(), R.id.rl_download_status)) != null);
        click(button[0]);
        AppTestSupport.idleUntil(() -> status(A) == 3);
        assertTrue(new File(row(A).downloadPath).isFile());

        click(detail.findViewById(R.id.tv_download_center));
        MyDownloadCenterActivity center = AppTestSupport.startedActivity(detail, MyDownloadCenterActivity.class);
        View course = rowOf(list(center, DownloadSuccessFragment.class), 0);
        assertEquals("高一数学：函数与导数", text(course, R.id.tv_course_name_ed));
        assertEquals("1课时", text(course, R.id.tv_section_num_ed));
        clickRow(list(center, DownloadSuccessFragment.class), 0);
        DownloadDetailInfoActivity lessons = AppTestSupport.startedActivity(center, DownloadDetailInfoActivity.class);
        clickRow((ListView) lessons.findViewById(R.id.list_video_item), 0);
        Intent play = shadowOf(lessons).getNextStartedActivity();
        assertEquals(NativePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(String.valueOf(A), play.getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void pausesAndResumesInTheDownloadingTabBuiltBeforeTheServiceStarted() {
        login("xiaoming", "123456");
        queue(A, address(A), System.currentTimeMillis());
        MyDownloadCenterActivity center = openCenter();
        ListView downloading = list(center, DownloadingFragment.class);
        assertEquals("等待下载", text(rowOf(downloading, 0), R.id.tv_download_tip_ing));
        // The stand-in answers one call at a time: holding it keeps A downloading while its row is tapped.
        synchronized (server) {
            createService();
            AppTestSupport.idleFor(0);
            assertEquals(1, status(A));
            clickRow(downloading, 0);
        }
        assertEquals(2, status(A));
        assertEquals("下载暂停", text(rowOf(downloading, 0), R.id.tv_download_tip_ing));
        View start = tab(center, DownloadingFragment.class).findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        click(start);
        AppTestSupport.idleUntil(() -> status(A) == 3);
        AppTestSupport.idleUntil(() -> list(center, DownloadSuccessFragment.class).getAdapter().getCount() == 1);

        // The back key, like the back button, tells the Mine tab that the download center closes.
        center.onBackPressed();
        assertTrue(center.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gn100.action.FINISH_DOWNLOAD".equals(i.getAction())));
    }

    @Test
    public void deletesAFinishedCourseAndThenAllOnlyOnceConfirmed() {
        login("xiaoming", "123456");
        queue(A, address(A), System.currentTimeMillis());
        queue(B, address(B), System.currentTimeMillis());
        createService();
        AppTestSupport.idleUntil(() -> status(A) == 3 && status(B) == 3);
        File folderA = new File(row(A).downloadPath).getParentFile(), folderB = new File(row(B).downloadPath).getParentFile();
        MyDownloadCenterActivity center = openCenter();
        ListView finished = list(center, DownloadSuccessFragment.class);
        assertEquals(2, finished.getAdapter().getCount());

        View first = rowOf(finished, 0);
        File firstFolder = "课程2970".equals(text(first, R.id.tv_course_name_ed)) ? folderA : folderB;
        click(first.findViewById(R.id.iv_delete_ed));
        confirm();
        assertEquals(1, finished.getAdapter().getCount());
        assertFalse(firstFolder.exists());

        View deleteAll = tab(center, DownloadSuccessFragment.class).findViewById(R.id.btn_delete);
        click(deleteAll);
        assertEquals(1, finished.getAdapter().getCount());
        // The list shows the deletion as the answer is given.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertEquals(0, finished.getAdapter().getCount());
        assertFalse(folderA.exists() || folderB.exists());
    }

    private static MyDownloadCenterActivity openCenter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startMyDownloadCenter(host);
        return AppTestSupport.startedActivity(host, MyDownloadCenterActivity.class);
    }

    private static View tab(MyDownloadCenterActivity center, Class<? extends Fragment> type) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(MyDownloadCenterActivity center, Class<? extends Fragment> type) {
        return (ListView) tab(center, type).findViewById(R.id.lv_download);
    }

    private static View rowOf(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(rowOf(list, position), position, position);
        AppTestSupport.idleFor(0);
    }

    private static View first(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

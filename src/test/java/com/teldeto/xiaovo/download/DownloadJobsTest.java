package com.teldeto.xiaovo.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.fragment.DownloadSuccessFragment;
import com.teldeto.xiaovo.fragment.DownloadingFragment;
import com.teldeto.xiaovo.ui.*;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MainActivity main = AppTestSupport.startApp(a -> { });
        service(main);
        UIHelper.startCourseDetail(main, "2970", "");
        CourseDetailActivity detail = AppTestSupport.startedActivity(main, CourseDetailActivity.class);
        RecyclerView lessons = (RecyclerView) detail.findViewById(R.id.course_detail_directory_recyclerview);
        AppTestSupport.idleUntil(() -> lessons.getChildCount() > 0);
        click(lessons.getChildAt(0).findViewById(R.id.rl_download_status));
        AppTestSupport.idleUntil(() -> status(A) == 3);
        assertTrue(new File(row(A).downloadPath).isFile());

        click(detail.findViewById(R.id.tv_download_center));
        MyDownloadCenterActivity center = AppTestSupport.startedActivity(detail, MyDownloadCenterActivity.class);
        ListView finished = list(center, DownloadSuccessFragment.class);
        assertEquals("高一数学：函数与导数", text(row(finished).findViewById(R.id.tv_course_name_ed)));
        assertEquals("1课时", text(row(finished).findViewById(R.id.tv_section_num_ed)));
        clickRow(finished);
        DownloadDetailInfoActivity course = AppTestSupport.startedActivity(center, DownloadDetailInfoActivity.class);
        clickRow((ListView) course.findViewById(R.id.list_video_item));
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(NativePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(String.valueOf(A), play.getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void pausesAndResumesInTheDownloadingTabBuiltBeforeTheServiceStarted() {
        queue(A);
        MyDownloadCenterActivity center = open(UIHelper::startMyDownloadCenter, MyDownloadCenterActivity.class);
        ListView downloading = list(center, DownloadingFragment.class);
        assertEquals("等待下载", text(row(downloading).findViewById(R.id.tv_download_tip_ing)));
        // The stand-in answers one call at a time: holding it keeps A downloading while its row is tapped.
        synchronized (server) {
            service(null);
            AppTestSupport.idleFor(0);
            assertEquals(1, status(A));
            clickRow(downloading);
        }
        assertEquals(2, status(A));
        assertEquals("下载暂停", text(row(downloading).findViewById(R.id.tv_download_tip_ing)));
        click(tab(center, DownloadingFragment.class).findViewById(R.id.btn_start));
        AppTestSupport.idleUntil(() -> list(center, DownloadSuccessFragment.class).getAdapter().getCount() == 1);
        assertEquals(3, status(A));

        // The back key, as the back button, tells the Mine tab that the download center closes.
        center.onBackPressed();
        assertTrue(center.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gn100.action.FINISH_DOWNLOAD".equals(i.getAction())));
    }

    @Test
    public void deletesAFinishedCourseAndThenAllOnlyOnceConfirmed() {
        queue(A);
        queue(B);
        service(null);
        AppTestSupport.idleUntil(() -> status(A) == 3 && status(B) == 3);
        File folderA = new File(row(A).downloadPath).getParentFile(), folderB = new File(row(B).downloadPath).getParentFile();
        MyDownloadCenterActivity center = open(UIHelper::startMyDownloadCenter, MyDownloadCenterActivity.class);
        ListView finished = list(center, DownloadSuccessFragment.class);
        assertEquals(2, finished.getAdapter().getCount());

        File firstFolder = "课程2970".equals(text(row(finished).findViewById(R.id.tv_course_name_ed))) ? folderA : folderB;
        click(row(finished).findViewById(R.id.iv_delete_ed));
        confirm();
        assertEquals(1, finished.getAdapter().getCount());
        assertFalse(firstFolder.exists());

        click(tab(center, DownloadSuccessFragment.class).findViewById(R.id.btn_delete));
        assertEquals(1, finished.getAdapter().getCount());
        // The list shows the deletion as the answer is given.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertEquals(0, finished.getAdapter().getCount());
        assertFalse(folderA.exists() || folderB.exists());
    }

    private static View tab(MyDownloadCenterActivity center, Class<? extends Fragment> type) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static ListView list(MyDownloadCenterActivity center, Class<? extends Fragment> type) {
        return (ListView) tab(center, type).findViewById(R.id.lv_download);
    }

    /** The list's first row, as its adapter shows it. */
    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private static void clickRow(ListView list) {
        list.performItemClick(row(list), 0, 0);
        AppTestSupport.idleFor(0);
    }
}

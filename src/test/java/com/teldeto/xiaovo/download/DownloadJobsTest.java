/*
 * Drives the lesson-download flow end to end under Robolectric. Lessons are queued into the
 * download table and DownLoadVideoService is started. Each test then waits on the looper until a
 * lesson's stored status reaches the value it expects, and only then checks files, list rows or
 * started intents. The download center is reached through UIHelper or its button, and its two tabs
 * are found by fragment type, so tab, list, row and clickRow together read and tap the first row
 * of a tab's list. Two tests hold the lock on the shared server object to keep one lesson
 * mid-download while they act on the queue.
 */
package com.teldeto.xiaovo.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.fragment.DownloadSuccessFragment;
import com.teldeto.xiaovo.fragment.DownloadingFragment;
import com.teldeto.xiaovo.service.DownLoadVideoService;
import com.teldeto.xiaovo.ui.*;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Downloading a lesson (DownLoadVideoService's rules), and the download center: progress, pause, resume, delete, play. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends JobsTestBase {
    /**
     * Plan ids of the two lessons used throughout. A is also the plan id the player intent must
     * carry, and the deletion test looks for B's folder by this number under the video directory.
     */
    private static final int A = 297001, B = 297101;

    @Test
    public void downloadsALessonFromTheCourseDirectoryAndPlaysItFromTheDownloadCenter() {
        MainActivity main = AppTestSupport.startApp(a -> { });
        service(main);
        UIHelper.startCourseDetail(main, "2970", "");
        CourseDetailActivity detail = AppTestSupport.startedActivity(main, CourseDetailActivity.class);
        // The directory tab is built once the detail has loaded.
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.course_detail_directory_recyclerview) != null
                && ((RecyclerView) detail.findViewById(R.id.course_detail_directory_recyclerview)).getChildCount() > 0);
        RecyclerView lessons = (RecyclerView) detail.findViewById(R.id.course_detail_directory_recyclerview);
        // Tapping the download-status area of the first lesson row starts the download. The test
        // then waits for A's stored status to reach 3 and checks that its recorded path is a real
        // file.
        click(lessons.getChildAt(0).findViewById(R.id.rl_download_status));
        AppTestSupport.idleUntil(() -> status(A) == 3);
        assertTrue(new File(row(A).downloadPath).isFile());

        click(detail.findViewById(R.id.tv_download_center));
        MyDownloadCenterActivity center = AppTestSupport.startedActivity(detail, MyDownloadCenterActivity.class);
        // The finished tab's first row stands for the whole course: its name, and a lesson count
        // of one since only A was downloaded.
        ListView finished = list(center, DownloadSuccessFragment.class);
        assertEquals("高一数学：函数与导数", text(row(finished).findViewById(R.id.tv_course_name_ed)));
        assertEquals("1课时", text(row(finished).findViewById(R.id.tv_section_num_ed)));
        clickRow(finished);
        DownloadDetailInfoActivity course = AppTestSupport.startedActivity(center, DownloadDetailInfoActivity.class);
        clickRow((ListView) course.findViewById(R.id.list_video_item));
        // The lesson row starts NativePlayerActivity, and the plan id goes as a string extra.
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(NativePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(String.valueOf(A), play.getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void pausesAndResumesInTheDownloadingTabBuiltBeforeTheServiceStarted() {
        queue(A);
        MyDownloadCenterActivity center = open(UIHelper::startMyDownloadCenter, MyDownloadCenterActivity.class);
        ListView downloading = list(center, DownloadingFragment.class);
        // Before the service starts, the queued lesson already shows its waiting tip in a row
        // built by this fragment.
        assertEquals("等待下载", text(row(downloading).findViewById(R.id.tv_download_tip_ing)));
        // The stand-in answers one call at a time: holding it keeps A downloading.
        synchronized (server) {
            // While this block holds the server's monitor, A cannot finish. So the status read
            // right after the service starts catches it at 1, and the row tap pauses it.
            service(null);
            AppTestSupport.idleFor(0);
            assertEquals(1, status(A));
            clickRow(downloading);
        }
        // Once the lock is released, the pause is stored as 2. The row's tip follows even though
        // the fragment was created before the service existed.
        assertEquals(2, status(A));
        assertEquals("下载暂停", text(row(downloading).findViewById(R.id.tv_download_tip_ing)));
        // The tab's start button resumes A, and the test waits until the finished tab's adapter
        // holds exactly one entry.
        click(tab(center, DownloadingFragment.class).findViewById(R.id.btn_start));
        AppTestSupport.idleUntil(() -> list(center, DownloadSuccessFragment.class).getAdapter().getCount() == 1);

        // The back key, as the back button, tells the Mine tab.
        center.onBackPressed();
        assertTrue(center.isFinishing());
        // The finishing broadcast goes through the application, so it is read from the
        // application's shadow rather than the activity's.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gn100.action.FINISH_DOWNLOAD".equals(i.getAction())));
    }

    @Test
    public void deletesAFinishedCourseAndThenAllOnlyOnceConfirmed() {
        queue(A);
        queue(B);
        service(null);
        // Both lessons must reach 3 before their folders are taken, since the paths come from the
        // stored rows.
        AppTestSupport.idleUntil(() -> status(A) == 3 && status(B) == 3);
        File folderA = new File(row(A).downloadPath).getParentFile(), folderB = new File(row(B).downloadPath).getParentFile();
        MyDownloadCenterActivity center = open(UIHelper::startMyDownloadCenter, MyDownloadCenterActivity.class);
        ListView finished = list(center, DownloadSuccessFragment.class);
        assertEquals(2, finished.getAdapter().getCount());

        // Only the first row's delete icon is tapped and confirmed, so exactly one of the two
        // folders is gone. The XOR accepts either order of rows.
        click(row(finished).findViewById(R.id.iv_delete_ed));
        confirm();
        assertEquals(1, finished.getAdapter().getCount());
        assertTrue(folderA.exists() ^ folderB.exists());

        // The delete-all button alone removes nothing: the count stays at one until the dialog is
        // answered.
        click(tab(center, DownloadSuccessFragment.class).findViewById(R.id.btn_delete));
        assertEquals(1, finished.getAdapter().getCount());
        // The list shows the deletion as the answer is given.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertEquals(0, finished.getAdapter().getCount());
        // After the answer, both course folders are gone from disk.
        assertFalse(folderA.exists() || folderB.exists());
    }

    @Test
    public void waitsWithoutNetworkAndOnMobileDataUntilTheSwitchAllowsIt() {
        // With no network, the queued lesson keeps status 0, and the row's description records the
        // reason.
        network(-1);
        queue(A);
        service(null);
        assertEquals(0, status(A));
        assertEquals("无网络", row(A).filderDesc);

        // On mobile data, resuming the plan still leaves it waiting, now with a different
        // description.
        network(ConnectivityManager.TYPE_MOBILE);
        DownloadVideoManager.getInstance(RuntimeEnvironment.getApplication()).resumePlan(A);
        AppTestSupport.idleFor(0);
        assertEquals("当前网络不是WIFI", row(A).filderDesc);

        // Settings' "download on mobile data" switch, then a network change.
        click(open(UIHelper::startSetting, SettingActivity.class).findViewById(R.id.iv_move_internet_download_switch));
        // The connectivity broadcast follows the switch so that the service sees a network change
        // with the new setting in place; the test then waits for the file.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idleUntil(() -> status(A) == 3);
        assertTrue(new File(row(A).downloadPath).isFile());
    }

    @Test
    public void renewsAnAddressOlderThan160MinutesThatNoLongerAnswers() {
        // The address is three hours old, past 160 minutes, and its path is one the server does
        // not answer. B is queued too, so the queue must also move on.
        queue(A, server.url() + "expired/" + A + "/hd.m3u8?token=old", System.currentTimeMillis() - 3 * 3600 * 1000L, null);
        queue(B);
        service(null);
        AppTestSupport.idleUntil(() -> status(A) == 3 && status(B) == 3);
        // The renewed address is read back from A's row, and it must now point at the hls path
        // with a query.
        assertTrue(row(A).downLoadUrl.startsWith(server.url() + "hls/" + A + "/hd.m3u8?"));
    }

    @Test
    public void downloadsALessonWhoseAddressHasNoQuery() {
        // A fresh address without a '?' still completes.
        queue(A, server.url() + "hls/" + A + "/hd.m3u8", System.currentTimeMillis(), null);
        service(null);
        AppTestSupport.idleUntil(() -> status(A) == 3);
    }

    @Test
    public void anOldAddressThatCannotBeRenewedFailsItsLessonAndTheNextOneDownloads() {
        // Same old address as above, but the host property is pointed at an offline path, so
        // renewal fails. A ends at 4 while B still completes.
        queue(A, server.url() + "expired/" + A + "/hd.m3u8?token=old", System.currentTimeMillis() - 3 * 3600 * 1000L, null);
        queue(B);
        String host = System.getProperty(ApiHttpClient.HOST_PROPERTY);
        System.setProperty(ApiHttpClient.HOST_PROPERTY, host + "offline/");
        try {
            service(null);
            AppTestSupport.idleUntil(() -> status(A) == 4 && status(B) == 3);
        } finally {
            // The host is restored even when the wait fails, because the property is process-wide
            // and other tests read it.
            System.setProperty(ApiHttpClient.HOST_PROPERTY, host);
        }
    }

    @Test
    public void aFailedSegmentFailsItsLessonAndTheNextOneDownloads() {
        // A's segments are asked of a host path that has none.
        queue(A, address(A), System.currentTimeMillis(), server.url() + "nothing/");
        queue(B);
        DownLoadVideoService service = service(null);
        // A failed lesson stays queued: it is tried again once B is done.
        AppTestSupport.idleUntil(() -> status(B) == 3 && status(A) == 4 && ReflectionHelpers.getField(service, "currentInfo") == null);
        // getDownLoadStatus gives the row's text form of the failed status.
        assertEquals("下载失败", row(A).getDownLoadStatus());
    }

    @Test
    public void aLessonDeletedWhileAnotherDownloadsIsNotFetched() {
        queue(A);
        queue(B);
        DownLoadVideoService service;
        // The stand-in answers one call at a time: holding it keeps A downloading.
        synchronized (server) {
            service = service(null);
            // B is removed from the table while A holds the service, so the service has not yet
            // reached B.
            new DownLoadVideoDBManger(RuntimeEnvironment.getApplication()).deleteByPlanId(B);
            AppTestSupport.idleFor(0);
        }
        AppTestSupport.idleUntil(() -> status(A) == 3 && ReflectionHelpers.getField(service, "currentInfo") == null);
        // B's folder under external storage must never have been created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiaovo/video/1001/" + B).exists());
    }

    /**
     * Returns the root view of the first fragment of the given type, and throws an AssertionError
     * naming the type when the center holds none.
     */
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
        // Passing null as convertView makes the adapter build a fresh view, so the row reflects
        // the adapter's current data even if the ListView has not laid out again.
        return list.getAdapter().getView(0, null, list);
    }

    private static void clickRow(ListView list) {
        // performItemClick at position 0 with id 0 calls the list's item listener, and the looper
        // is then idled so the work the click posted runs.
        list.performItemClick(row(list), 0, 0);
        AppTestSupport.idleFor(0);
    }
}

/*
 * Checks that finished downloads go to the offline player and everything else streams online, from
 * both the course directory and "go on learning", then plays a downloaded file there. download()
 * records a download row for course 2970 and writes a file only for a finished one; course2970
 * opens the course detail and waits for its directory to load. Login, clicks, waits and player
 * probes come from PlayerTestBase.
 */
package com.teldeto.xiaovo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.NativePlayerActivity;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.media.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The offline player: NativePlayerActivity plays finished downloads. */
@RunWith(RobolectricTestRunner.class)
public class NativePlayerJobsTest extends PlayerTestBase {

    @Test
    public void onlyFinishedDownloadsPlayOffline() throws Exception {
        login("xiaoming", "123456");
        // Lesson 297001 is finished, so its file is written; lesson 297002 is paused, so only its
        // row exists.
        File file = download(297001, "第1节 函数的概念", DownLoadVideoInfo.DOWNLOAD_SUCCESS);
        download(297002, "第2节 函数的单调性", DownLoadVideoInfo.PAUSE_DOWNLOAD);
        CourseDetailActivity course = course2970();
        // in the course directory, a finished download plays offline, an unfinished one online
        click(row(course, "函数的单调性").findViewById(R.id.rl_course_detail_item));
        // A paused download is still played online, by PlayVideoActivity.
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        click(row(course, "函数的概念").findViewById(R.id.rl_course_detail_item));
        Intent offline = shadowOf(course).getNextStartedActivity();
        assertEquals(NativePlayerActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("297001", offline.getStringExtra("EXTRA_KEY_PLAN_ID"));

        // with no network, "go on learning" plays the first finished download
        click(play("297002", ""), R.id.go_back);
        waitFor(() -> PlayVideoJobsTest.lastPlayed("2970") != null);
        // With no network, the go-on-learning button on the reopened detail picks 297001, the
        // first finished download, even though the last played lesson was 297002.
        network(-1);
        CourseDetailActivity again = course2970();
        click(again, R.id.iv_course_detail);
        offline = shadowOf(again).getNextStartedActivity();
        assertEquals(NativePlayerActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("297001", offline.getStringExtra("EXTRA_KEY_PLAN_ID"));

        // it plays the file, pauses, ends and replays
        NativePlayerActivity player = org.robolectric.Robolectric.buildActivity(NativePlayerActivity.class, offline).setup().get();
        waitFor(() -> !shown(player, R.id.view_play_video_first_loading));
        // The offline player opens the downloaded file's own path, not a stream.
        assertEquals(file.getPath(), last());
        IjkVideoView video = video(player);
        click(player, R.id.iv_play);
        assertFalse(video.isPlaying());
        click(player, R.id.iv_play);
        assertTrue(video.isPlaying());
        // 61 seconds of clock run past the end of the lesson, so the finish view shows the section
        // name.
        AppTestSupport.idleFor(61000);
        assertTrue(shown(player, R.id.view_play_video_finish));
        assertEquals("第1节 函数的概念播放完毕", text(player, R.id.tv_finish_text));
        click(player, R.id.ib_finish_replay);
        waitFor(video::isPlaying);
        // Replay starts again from the first second.
        assertTrue(video.getCurrentPosition() < 1000);
    }

    static CourseDetailActivity course2970() {
        // Started from the application context rather than an activity, so started() picks the
        // intent up from the application.
        UIHelper.startCourseDetail(RuntimeEnvironment.getApplication(), "2970", "");
        CourseDetailActivity course = started(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        // The row for lesson 2 appears only once the directory has loaded.
        waitFor(() -> row(course, "函数的单调性") != null);
        return course;
    }

    /** A download of course 2970 as DownLoadVideoService records it. */
    static File download(int planId, String section, int status) throws Exception {
        // The file is named after the plan id, e.g. 297001.mp4, in the app's files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), planId + ".mp4");
        // Only a finished download gets a file: 4096 zero bytes, which is enough for the player to
        // open.
        if (status == DownLoadVideoInfo.DOWNLOAD_SUCCESS)
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
        DownLoadVideoInfo info = new DownLoadVideoInfo();
        info.planId = planId;
        info.courseId = "2970";
        info.courseName = "高一数学：函数与导数";
        info.sectionName = section;
        info.sectionDesc = section;
        info.downLoadStatus = status;
        info.downloadPath = file.getPath();
        info.uid = "1001";
        // uid, course and section fields are what the course detail and player match the row
        // against.
        DownLoadVideoInfo.insert(info, RuntimeEnvironment.getApplication());
        return file;
    }
}

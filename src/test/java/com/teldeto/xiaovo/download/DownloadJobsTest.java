package com.teldeto.xiaovo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.ui.MyDownloadCenterActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Downloading a lesson: from a course's directory through DownLoadVideoService into the download center. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends JobsTestBase {

    @Test
    public void downloadsALessonFromTheCourseDirectory() {
        login("xiaoming", "123456");
        MainActivity main = AppTestSupport.startApp(a -> { });
        startedService(main);
        UIHelper.startCourseDetail(main, "2970", "");
        CourseDetailActivity detail = AppTestSupport.startedActivity(main, CourseDetailActivity.class);
        View[] button = new View[1];
        AppTestSupport.idleUntil(() -> (button[0] = first(detail.getWindow().getDecorView(), R.id.rl_download_status)) != null);
        click(button[0]);
        DownloadVideoManager manager = DownloadVideoManager.getInstance(RuntimeEnvironment.getApplication());
        AppTestSupport.idleUntil(() -> manager.getVideo("297001") != null);
        DownLoadVideoInfo done = manager.getVideo("297001");
        System.out.println("DONE " + done.downloadPath + " " + done.size + " " + done.videoLength + " " + done.videoCurrentLength);
        assertTrue(new File(done.downloadPath).isFile());
    }

    static View first(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

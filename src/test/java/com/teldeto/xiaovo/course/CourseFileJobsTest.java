/*
 * Follows a signed-up pupil from course 2970's detail to its file list. The pupil downloads and
 * opens a PDF, then opens an image in the viewer. There is no @Before, so the test resets the
 * backend, the user and the network itself. The opened file is read from disk to check what the
 * download wrote.
 */
package com.teldeto.xiaovo.course;

import static com.teldeto.xiaovo.course.CourseDetailJobsTest.join;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.newPupil;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.next;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.openDetail;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.row;
import static com.teldeto.xiaovo.course.CourseDetailJobsTest.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.CourseFileDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A course's files (CourseFileDownloadActivity): the list, download into the app's folder, open, images in PhotoView. */
@RunWith(RobolectricTestRunner.class)
public class CourseFileJobsTest {

    @Test
    public void aSignedUpPupilDownloadsACourseFileOpensItAndViewsAnImage() throws Exception {
        AppTestSupport.backend();
        UserManager.getInstance().clearUser();
        CourseDetailJobsTest.network(android.net.ConnectivityManager.TYPE_WIFI);
        newPupil();
        join("2970", "297001");
        CourseDetailActivity detail = openDetail("2970");
        detail.findViewById(R.id.tv_download_course_file).performClick();
        CourseFileDownloadActivity files = AppTestSupport.startedActivity(detail, CourseFileDownloadActivity.class);
        ListView list = files.findViewById(R.id.lv_course_file);

        // The PDF row sits at position 0. The download ends in a view intent, which the test polls
        // for.
        list.performItemClick(row(files, "函数讲义.pdf"), 0, 0);
        Intent[] open = new Intent[1];
        until(() -> (open[0] = next(files)) != null);
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        // The path comes from the intent's data URI. The whole content must match, so a partly
        // written file fails the check.
        File file = new File(open[0].getData().getPath());
        assertEquals("函数讲义：定义域、值域、单调性。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // The image row sits at position 2. Opening it must show rl_image instead of starting
        // another app.
        list.performItemClick(row(files, "函数图像.jpg"), 2, 2);
        until(() -> files.findViewById(R.id.rl_image).getVisibility() == View.VISIBLE);
    }
}

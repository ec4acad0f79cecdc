package com.teldeto.xiaovo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.teldeto.xiaovo.download.JobsTestBase;
import com.teldeto.xiaovo.ui.BrowserActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.NewMessageActivity;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.TeacherInfoActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A push notification's click: AppContext's handler hands its link to CommonUtil.handleMessageUrl, which opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends JobsTestBase {

    @Test
    public void aNotificationClickOpensTheScreenItsLinkNames() {
        String host = server.url();
        assertEquals("2970", click("<a href='" + host + "course.info.show/2970'>高一数学</a>", CourseDetailActivity.class)
                .getStringExtra("EXTRA_KEY_COURSE_ID"));
        assertEquals("297001", click(host + "course.play.plan?planId=297001", PlayVideoActivity.class)
                .getStringExtra("EXTRA_KEY_PLAN_ID"));
        assertEquals(12, click(host + "teacher/detail/entry/12", TeacherInfoActivity.class).getIntExtra("TEACHER_ID", 0));
        click(host + "message/goSystemMessagePage", NewMessageActivity.class);
        assertEquals(host + "page/notice", click("新通知 " + host + "page/notice", BrowserActivity.class).getStringExtra("browser_url"));

        // Homework links open nothing.
        click(host + "task.commitTask.studentCommitTask?id=3", null);
    }

    /** Taps a notification whose custom payload is the given text; returns the screen it started. */
    private static Intent click(String payload, Class<? extends Activity> expected) {
        Application app = RuntimeEnvironment.getApplication();
        UmengNotificationClickHandler handler = ReflectionHelpers.getField(PushAgent.getInstance(app), "notificationClickHandler");
        UMessage message = new UMessage();
        message.custom = payload;
        handler.dealWithCustomAction(app, message);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (expected == null) {
            assertNull(started);
        } else {
            assertEquals(expected.getName(), started.getComponent().getClassName());
        }
        return started;
    }
}

/*
 * Exercises the settings screen, the update check and notification taps, using JobsTestBase's
 * helpers to open screens, confirm dialogs and read rows and toasts. Settings are changed through
 * the real UI and then read back elsewhere: by the course detail's download rows and player start,
 * by MainActivity's update dialog and DownloadManager request, and by the About screen's manual
 * check. Push payloads are handed to the click handler that AppContext registers on the umeng
 * PushAgent, fetched by reflection. Each push result is the next activity the application started.
 */
package com.teldeto.xiaovo.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.download.JobsTestBase;
import com.teldeto.xiaovo.ui.*;
import com.teldeto.xiaovo.util.UIHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Settings (cache, service number, About, logout, the switches read back), updates, and push notification clicks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends JobsTestBase {
    /**
     * The Robolectric application, which the helpers below use for system services and started
     * intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearsTheCacheCallsTheServiceNumberOpensAboutAndLogsOut() throws IOException {
        // A 4 KB file in the cache directory gives the clear something to remove, so the size
        // label cannot already read 0KB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.json"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = open(UIHelper::startSetting, SettingActivity.class);
        assertNotEquals("0KB", text(settings.findViewById(R.id.tv_cache_size)));
        click(settings.findViewById(R.id.rl_clear_cache));
        confirm();
        // The test waits for the toast before checking that the directory is empty and the label
        // reads 0KB.
        AppTestSupport.idleUntil(() -> "缓存已清除".equals(toast()));
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("0KB", text(settings.findViewById(R.id.tv_cache_size)));

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM absent, the call is refused with a toast and no dialog.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        click(settings.findViewById(R.id.rl_service_tel));
        assertEquals("无SIM卡，无法拨打电话", toast());
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        // With the SIM ready, the tap asks first, and the dial intent starts only after confirm,
        // using the number shown on screen.
        click(settings.findViewById(R.id.rl_service_tel));
        confirm();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(settings.findViewById(R.id.tv_telephone)), dial.getDataString());

        click(settings.findViewById(R.id.rl_about_us));
        AppTestSupport.startedActivity(settings, AboutActivity.class);
        // A confirmed logout clears the user and closes settings.
        click(settings.findViewById(R.id.btn_logout));
        confirm();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theDownloadsAndThePlayerReadBackWhatSettingsChose() {
        SettingActivity settings = open(UIHelper::startSetting, SettingActivity.class);
        // The primary definition starts selected. Fluency is then picked, and the
        // update-on-mobile-data switch is toggled.
        assertTrue(settings.findViewById(R.id.tv_video_definition_primary).isSelected());
        click(settings.findViewById(R.id.tv_video_definition_fluency));
        click(settings.findViewById(R.id.iv_update_version_internet_load_switch));

        CourseDetailActivity detail = open(c -> UIHelper.startCourseDetail(c, "2970", ""), CourseDetailActivity.class);
        // currentClass is waited on because selectPlan reads its plan list.
        AppTestSupport.idleUntil(() -> detail.currentClass != null);
        // What the directory's download button does (CourseDetailDirectoryFragment.onDownloadAction).
        detail.selectPlan(detail.currentClass.planList.get(0), false);
        // The row for 297001 records the definition chosen by the fluency tap.
        assertEquals("标清", row(297001).definition);
        // The definition is read at each selection, so switching back to primary changes only the
        // next plan's row.
        click(settings.findViewById(R.id.tv_video_definition_primary));
        detail.selectPlan(detail.currentClass.planList.get(1), false);
        assertEquals("高清", row(297002).definition);

        // With "play on mobile data" on, a lesson plays on mobile data without asking.
        network(ConnectivityManager.TYPE_MOBILE);
        detail.playPlan("297001", "", "0");
        // No confirmation dialog comes first: the player is the next started activity.
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offersTheServersNewerVersionDownloadsItOnWifiAndInstallsIt() {
        open(c -> UIHelper.startMain(c, "", ""), MainActivity.class);
        // Starting main runs the update check, and the server offers version 1.1.0 in a dialog.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("小沃学堂：1.1.0", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        // Accepting queues one DownloadManager request for the apk, allowed on Wi-Fi only.
        assertEquals(server.url() + "download/xiaovo-1.1.0.apk", download().getUri().toString());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, download().getAllowedNetworkTypes());

        // Done: the manifest's CompleteReceiver opens the installer.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download().getId()));
        AppTestSupport.idleFor(0);
        // The installer intent is read from the application's shadow because the receiver starts
        // it outside any activity.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void anUnansweredOfferComesBackTwelveHoursAfterItWasMadeNotAfterTheLastCheck() {
        // The offer is stamped 11 hours ago, inside the 12-hour window. So the app records that a
        // newer version exists but shows no dialog.
        String offered = String.valueOf(System.currentTimeMillis() - 11 * 3600 * 1000L);
        AppContext.putStringPref("versionUpdateTime", offered);
        open(c -> UIHelper.startMain(c, "", ""), MainActivity.class);
        AppTestSupport.idleUntil(() -> "true".equals(AppContext.getInstance2().getConfig("app_config_has_new_version")));
        assertNull(ShadowDialog.getLatestDialog());
        // The stored offer time must stay the original and not move to this check.
        assertEquals(offered, AppContext.getStringPref("versionUpdateTime", ""));
    }

    @Test
    public void withAboutsSwitchOnTheUpdateDownloadsWithoutAskingAlsoOnMobileData() {
        // Turning on About's switch before main starts makes the update download at once, with
        // mobile data allowed as well as Wi-Fi.
        click(open(UIHelper::startAbout, AboutActivity.class).findViewById(R.id.iv_update_version_internet_load_switch));
        open(c -> UIHelper.startMain(c, "", ""), MainActivity.class);
        AppTestSupport.idleUntil(() -> downloads().getRequestCount() == 1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE, download().getAllowedNetworkTypes());
    }

    @Test
    public void theManualCheckSaysSoWhenThereIsNoNewerVersionOrTheCheckFails() {
        // With the installed versionCode set to 2, the manual check finds nothing newer and only
        // shows a toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AboutActivity about = open(UIHelper::startAbout, AboutActivity.class);
        click(about.findViewById(R.id.rl_update_version));
        AppTestSupport.idleUntil(() -> "已是最新版本".equals(toast()));

        // The server can't answer the call.
        System.setProperty(ApiHttpClient.HOST_PROPERTY, server.url() + "gone/");
        try {
            click(about.findViewById(R.id.rl_update_version));
            // The checking dialog shows first; the failure replaces it when the call has failed.
            AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null
                    && "检查新版本失败，请稍后再试".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message))));
        } finally {
            // Called in finally so that it runs even when the wait above fails.
            AppTestSupport.backend();
        }
    }

    @Test
    public void aNotificationClickOpensTheScreenItsLinkNames() {
        String at = server.url();
        // An HTML link in the payload is followed by its href, and the course id comes from the
        // address.
        assertEquals("2970", push("<a href='" + at + "course.info.show/2970'>高一数学</a>", CourseDetailActivity.class)
                .getStringExtra("EXTRA_KEY_COURSE_ID"));
        assertEquals("297001", push(at + "course.play.plan?planId=297001", PlayVideoActivity.class).getStringExtra("EXTRA_KEY_PLAN_ID"));
        // The teacher id arrives as an int extra, unlike the string ids above.
        assertEquals(12, push(at + "teacher/detail/entry/12", TeacherInfoActivity.class).getIntExtra("TEACHER_ID", 0));
        push(at + "message/goSystemMessagePage", NewMessageActivity.class);
        // Text before an address is skipped, and a page address opens the in-app browser with the
        // address as browser_url.
        assertEquals(at + "page/notice", push("新通知 " + at + "page/notice", BrowserActivity.class).getStringExtra("browser_url"));
        // Homework links open nothing.
        assertNull(push(at + "task.commitTask.studentCommitTask?id=3", null));
    }

    /** Taps a notification with the payload (AppContext's click handler); returns what it started. */
    private Intent push(String payload, Class<? extends Activity> expected) {
        // Only custom is set, so the handler takes the payload from there.
        UMessage message = new UMessage();
        message.custom = payload;
        // The handler AppContext registered is fetched from the PushAgent field by reflection and
        // called directly, as a notification tap would call it.
        ReflectionHelpers.<UmengNotificationClickHandler>getField(PushAgent.getInstance(app), "notificationClickHandler")
                .dealWithCustomAction(app, message);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Compares class names, with null meaning nothing was started, so a null expected fails if
        // any activity started.
        assertEquals(expected == null ? null : expected.getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private ShadowDownloadManager.ShadowRequest download() {
        // Asserts exactly one request was queued before returning its shadow, so a second request
        // fails the test.
        assertEquals(1, downloads().getRequestCount());
        return shadowOf(downloads().getRequest(0));
    }

}

package com.teldeto.xiaovo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.download.JobsTestBase;
import com.teldeto.xiaovo.ui.AboutActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.ui.SettingActivity;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Settings: the cache, the service number, About, logout, and the switches the player and the downloads read back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends JobsTestBase {
    private Activity host;

    @Before
    public void pupil() {
        login("xiaoming", "123456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void clearsTheCacheCallsTheServiceNumberOpensAboutAndLogsOut() throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.json"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = settings();
        assertFalse("0KB".equals(text(settings, R.id.tv_cache_size)));
        click(settings.findViewById(R.id.rl_clear_cache));
        confirm();
        AppTestSupport.idleUntil(() -> "缓存已清除".equals(ReflectionHelpers.getStaticField(ToastUtil.class, "lastMessage")));
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
        assertEquals("0KB", text(settings, R.id.tv_cache_size));

        TelephonyManager phone = (TelephonyManager) settings.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        click(settings.findViewById(R.id.rl_service_tel));
        assertEquals("无SIM卡，无法拨打电话", ReflectionHelpers.getStaticField(ToastUtil.class, "lastMessage"));
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        click(settings.findViewById(R.id.rl_service_tel));
        confirm();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(settings, R.id.tv_telephone), dial.getDataString());

        click(settings.findViewById(R.id.rl_about_us));
        AppTestSupport.startedActivity(settings, AboutActivity.class);

        click(settings.findViewById(R.id.btn_logout));
        confirm();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theDownloadsAndThePlayerReadBackWhatSettingsChose() {
        SettingActivity settings = settings();
        assertTrue(settings.findViewById(R.id.tv_video_definition_primary).isSelected());
        click(settings.findViewById(R.id.tv_video_definition_fluency));
        click(settings.findViewById(R.id.iv_update_version_internet_load_switch));

        UIHelper.startCourseDetail(host, "2970", "");
        CourseDetailActivity detail = AppTestSupport.startedActivity(host, CourseDetailActivity.class);
        AppTestSupport.idleUntil(() -> detail.currentClass != null);
        // The directory's download button (CourseDetailDirectoryFragment.onDownloadAction) takes the chosen definition.
        detail.selectPlan(detail.currentClass.planList.get(0), false);
        assertEquals("标清", row(297001).definition);
        click(settings.findViewById(R.id.tv_video_definition_primary));
        assertTrue(settings.findViewById(R.id.tv_video_definition_primary).isSelected());
        detail.selectPlan(detail.currentClass.planList.get(1), false);
        assertEquals("高清", row(297002).definition);

        // With "play on mobile data" on, a lesson plays on mobile data without asking.
        network(ConnectivityManager.TYPE_MOBILE);
        detail.playPlan("297001", "", "0");
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
    }

    private SettingActivity settings() {
        UIHelper.startSetting(host);
        return AppTestSupport.startedActivity(host, SettingActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

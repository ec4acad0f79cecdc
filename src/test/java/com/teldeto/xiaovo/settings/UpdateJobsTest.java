package com.teldeto.xiaovo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.download.JobsTestBase;
import com.teldeto.xiaovo.ui.AboutActivity;
import com.teldeto.xiaovo.ui.MainActivity;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/** Updates: UpdateManager from MainActivity and AboutActivity, the APK through DownloadManager, CompleteReceiver. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends JobsTestBase {

    @Test
    public void offersTheServersNewerVersionDownloadsItOnWifiAndInstallsIt() {
        main();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("小沃学堂：1.1.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        click(dialog.findViewById(R.id.sure));
        DownloadManager.Request request = onlyRequest();
        assertEquals(server.url() + "download/xiaovo-1.1.0.apk", shadowOf(request).getUri().toString());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());

        // DownloadManager says the download is complete: the manifest's CompleteReceiver opens the installer.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, requestId());
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        AppTestSupport.idleFor(0);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void withAboutsSwitchOnTheUpdateDownloadsWithoutAskingAlsoOnMobileData() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.iv_update_version_internet_load_switch));
        main();
        AppTestSupport.idleUntil(() -> shadowDownloads().getRequestCount() == 1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE,
                shadowOf(onlyRequest()).getAllowedNetworkTypes());
    }

    @Test
    public void theManualCheckSaysSoWhenThereIsNoNewerVersionOrTheCheckFails() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startAbout(host);
        AboutActivity about = AppTestSupport.startedActivity(host, AboutActivity.class);
        click(about.findViewById(R.id.rl_update_version));
        AppTestSupport.idleUntil(() -> "已是最新版本".equals(ReflectionHelpers.getStaticField(ToastUtil.class, "lastMessage")));

        // The server can't answer the call (the host setting points where it has none): the check says it failed.
        System.setProperty(ApiHttpClient.HOST_PROPERTY, server.url() + "gone/");
        click(about.findViewById(R.id.rl_update_version));
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        assertEquals("检查新版本失败，请稍后再试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    private static MainActivity main() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startMain(host, "", "");
        return AppTestSupport.startedActivity(host, MainActivity.class);
    }

    private static ShadowDownloadManager shadowDownloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static long requestId() {
        for (long id = 0; id < 10; id++) {
            if (shadowDownloads().getRequest(id) != null) {
                return id;
            }
        }
        throw new AssertionError("no download");
    }

    private static DownloadManager.Request onlyRequest() {
        assertEquals(1, shadowDownloads().getRequestCount());
        return shadowDownloads().getRequest(requestId());
    }
}

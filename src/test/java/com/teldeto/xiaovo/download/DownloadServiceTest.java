package com.teldeto.xiaovo.download;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.service.DownLoadVideoService;
import com.teldeto.xiaovo.ui.SettingActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** DownLoadVideoService's rules: the network and the mobile-data switch, an expired address, a failed segment, the queue. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends JobsTestBase {
    private static final int A = 297001, B = 297002;

    @Test
    public void waitsWithoutNetworkAndOnMobileDataUntilTheSwitchAllowsIt() {
        network(-1);
        queue(A);
        service(null);
        assertEquals(0, status(A));
        assertEquals("无网络", row(A).filderDesc);

        network(ConnectivityManager.TYPE_MOBILE);
        DownloadVideoManager.getInstance(RuntimeEnvironment.getApplication()).resumePlan(A);
        AppTestSupport.idleFor(0);
        assertEquals("当前网络不是WIFI", row(A).filderDesc);

        // The settings screen's "download on mobile data" switch, then the network change the service listens for.
        click(open(UIHelper::startSetting, SettingActivity.class).findViewById(R.id.iv_move_internet_download_switch));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idleUntil(() -> status(A) == 3);
        assertTrue(new File(row(A).downloadPath).isFile());
    }

    @Test
    public void renewsAnAddressOlderThan160MinutesThatNoLongerAnswers() {
        queue(A, server.url() + "expired/" + A + "/hd.m3u8?token=old", System.currentTimeMillis() - 3 * 3600 * 1000L, null);
        queue(B);
        service(null);
        AppTestSupport.idleUntil(() -> status(A) == 3 && status(B) == 3);
        assertTrue(row(A).downLoadUrl.startsWith(server.url() + "hls/" + A + "/hd.m3u8?"));
    }

    @Test
    public void aFailedSegmentFailsItsLessonAndTheNextOneDownloads() {
        // A's segments are asked of a host path that has none.
        queue(A, address(A), System.currentTimeMillis(), server.url() + "nothing/");
        queue(B);
        DownLoadVideoService service = service(null);
        // A is tried again once B is done (a failed lesson stays in the queue), and fails again.
        AppTestSupport.idleUntil(() -> status(B) == 3 && status(A) == 4 && ReflectionHelpers.getField(service, "currentInfo") == null);
        assertEquals("下载失败", row(A).getDownLoadStatus());
    }

    @Test
    public void aLessonDeletedWhileAnotherDownloadsIsNotFetched() {
        queue(A);
        queue(B);
        DownLoadVideoService service;
        // The stand-in answers one call at a time: holding it keeps A's download going while B is deleted.
        synchronized (server) {
            service = service(null);
            new DownLoadVideoDBManger(RuntimeEnvironment.getApplication()).deleteByPlanId(B);
            AppTestSupport.idleFor(0);
        }
        AppTestSupport.idleUntil(() -> status(A) == 3 && ReflectionHelpers.getField(service, "currentInfo") == null);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiaovo/video/1001/" + B).exists());
    }
}

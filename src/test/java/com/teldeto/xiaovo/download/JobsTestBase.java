package com.teldeto.xiaovo.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppConfig;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.GetNewMessageNumManger;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.service.DownLoadVideoService;
import com.teldeto.xiaovo.stub.BackendServer;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;

/** What the download, schedule and settings tests share: a fresh app state on Wi-Fi with the stand-in, a pupil logged in. */
public abstract class JobsTestBase {
    protected BackendServer server;
    private ServiceController<DownLoadVideoService> service;

    /** The app keeps its user, settings file and managers in singletons made with the first context: each test starts them anew. */
    @Before
    public void freshApp() {
        server = AppTestSupport.backend();
        network(ConnectivityManager.TYPE_WIFI);
        for (Class<?> c : new Class<?>[]{AppConfig.class, UserManager.class, DownloadVideoManager.class,
                DownLoadVideoService.class, GetNewMessageNumManger.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastMessage", "");
        delete(new File(Environment.getExternalStorageDirectory(), "xiaovo"));
        // Android's SecurityManager checks nothing (FileUtil.deleteDirectory asks one); the JVM's refuse without a policy.
        Policy.setPolicy(new Policy() {
            @Override
            public boolean implies(ProtectionDomain domain, Permission permission) {
                return true;
            }
        });
    }

    /** The external storage folder outlives a test: the lessons downloaded before go. */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Sets the active network: Wi-Fi, mobile data (as a carrier's APN names it), or none (-1). */
    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        if (info != null) {
            info.setExtraInfo(type == ConnectivityManager.TYPE_MOBILE ? "3gnet" : "");
        }
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Logs the pupil in as the login screen does (GN100Api.login, then UserManager.login). */
    protected static void login(String name, String password) {
        final String[] body = new String[1];
        GN100Api.login(name, password, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String s) {
                body[0] = s;
            }

            @Override
            public void onFailure(int status, Header[] headers, String s, Throwable t) {
                body[0] = "";
            }
        });
        AppTestSupport.idleUntil(() -> body[0] != null);
        LoginResult login = new Gson().fromJson(body[0], LoginResult.class);
        assertTrue(login.OK());
        login.result.setType(login.result.types);
        UserManager.getInstance().login(login.result);
    }

    /** The download service that the activity started (MainActivity starts it), created as Android would. */
    protected DownLoadVideoService startedService(Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        assertTrue(intent != null && DownLoadVideoService.class.getName().equals(intent.getComponent().getClassName()));
        service = Robolectric.buildService(DownLoadVideoService.class, intent).create();
        return service.get();
    }

    /** The download service as Android creates it when MainActivity starts it. */
    protected DownLoadVideoService createService() {
        service = Robolectric.buildService(DownLoadVideoService.class).create();
        return service.get();
    }

    /** Queues a lesson as the course directory does (DownloadVideoManager.addVideo), its address taken at the given time. */
    protected static void queue(int planId, String url, long time) {
        queue(planId, url, time, ApiHttpClient.mediaHost("https://hls.media.example/"));
    }

    protected static void queue(int planId, String url, long time, String videoHost) {
        DownLoadVideoInfo info = new DownLoadVideoInfo();
        info.planId = planId;
        info.downLoadUrl = url;
        info.definition = "高清";
        info.time = time;
        info.courseId = String.valueOf(planId / 100);
        info.courseName = "课程" + info.courseId;
        info.sectionName = "第" + planId % 100 + "节";
        info.sectionDesc = "课节" + planId;
        info.uid = String.valueOf(UserManager.getInstance().getUid());
        info.videoHost = videoHost;
        assertTrue(DownloadVideoManager.getInstance(RuntimeEnvironment.getApplication()).addVideo(info));
    }

    /** A lesson's stand-in address as the server hands it out (its query part names the progress file). */
    protected String address(int planId) {
        return server.url() + "hls/" + planId + "/hd.m3u8?token=t" + planId;
    }

    /** The lesson's stored row (status, description, address). */
    protected static DownLoadVideoInfo row(int planId) {
        return DownloadVideoManager.getInstance(RuntimeEnvironment.getApplication()).queryVideo(String.valueOf(planId));
    }

    protected static int status(int planId) {
        DownLoadVideoInfo info = row(planId);
        return info == null ? -1 : info.downLoadStatus;
    }

    /** Answers the dialog shown last: its confirm button (DialogUtil.createConfirmDialog puts it in the "negative" slot). */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negative).performClick();
        AppTestSupport.idleFor(0);
    }

    protected static void click(View view) {
        view.performClick();
        AppTestSupport.idleFor(0);
    }
}

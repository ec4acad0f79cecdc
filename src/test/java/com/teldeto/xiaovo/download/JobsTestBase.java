package com.teldeto.xiaovo.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.teldeto.xiaovo.*;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.service.DownLoadVideoService;
import com.teldeto.xiaovo.stub.BackendServer;
import com.teldeto.xiaovo.util.ToastUtil;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.function.Consumer;

/** What the download, schedule and settings tests share: a fresh app on Wi-Fi, a pupil logged in. */
public abstract class JobsTestBase {
    protected BackendServer server;
    private ServiceController<DownLoadVideoService> service;

    /** Singletons made with an earlier test's context and the external storage outlive it: start them anew. */
    @Before
    public void freshApp() {
        server = AppTestSupport.backend();
        network(ConnectivityManager.TYPE_WIFI);
        // Each singleton keeps the first context it got and what it read from it, so clearing its
        // static "instance" makes the next getInstance build one for this test's application.
        // setStaticField throws if a class has no field of that name.
        for (Class<?> c : new Class<?>[]{AppConfig.class, UserManager.class, DownloadVideoManager.class, DownLoadVideoService.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        AppTestSupport.forgetToasts();
        // Files a previous test downloaded would otherwise count as present for this test's rows.
        delete(new File(Environment.getExternalStorageDirectory(), "xiaovo"));
        // Android's SecurityManager checks nothing (FileUtil.deleteDirectory asks one); the JVM's refuse without a policy.
        Policy.setPolicy(new Policy() {
            @Override
            public boolean implies(ProtectionDomain domain, Permission permission) {
                return true;
            }
        });
        // UserManager was cleared above, so the login has to come after the reset.
        AppTestSupport.logIn("xiaoming", "123456");
    }

    /**
     * Children go first because File.delete does not remove a directory that still has entries.
     * listFiles is null for a plain file or a missing path, so the recursion ends there. Failed
     * deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /**
     * onDestroy only tells the service's workers to stop, and a worker looks at that between two reads: wait for each
     * to end (a lesson's reader starts the segments' reader), so that none fetches, writes a row or posts a message
     * into the next test.
     */
    @After
    public void stopService() throws InterruptedException {
        if (service != null) {
            service.destroy();
        }
        // Passes repeat until one finds no worker, because a lesson's reader can start a segments'
        // reader while it is being joined. A joined thread is dead and drops out of
        // getAllStackTraces on the next pass.
        for (boolean ended = false; !ended; ) {
            ended = true;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof DownLoadVideoService.DownloadM3u8Thread) {
                    ((DownLoadVideoService.DownloadM3u8Thread) t).stopRunning();
                } else if (t instanceof DownLoadVideoService.DownLoadVideoRunnable) {
                    ((DownLoadVideoService.DownLoadVideoRunnable) t).stopRunning();
                } else {
                    // Other threads are neither stopped nor waited for.
                    continue;
                }
                // This has no timeout, so a worker that never reaches its stop check holds up the
                // teardown.
                t.join();
                ended = false;
            }
        }
    }

    /** The active network: Wi-Fi, mobile data (with its APN name) or none (-1). */
    protected static void network(int type) {
        // A negative type leaves no active network at all, as if the device were offline.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        if (info != null) {
            // Only mobile data carries an APN name as its extra info.
            info.setExtraInfo(type == ConnectivityManager.TYPE_MOBILE ? "3gnet" : "");
        }
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }

    /** The screen that a UIHelper route starts. */
    protected static <T extends Activity> T open(Consumer<Context> route, Class<T> type) {
        // A bare activity gives the route an Activity context, and what it starts is read back
        // from that host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        route.accept(host);
        return AppTestSupport.startedActivity(host, type);
    }

    /** The download service that MainActivity started (null: as it starts), created as Android would. */
    protected DownLoadVideoService service(Activity main) {
        // The controller is kept in the field so that stopService destroys this service. A null
        // main builds the service without an intent.
        service = Robolectric.buildService(DownLoadVideoService.class, main == null ? null : shadowOf(main).getNextStartedService());
        return service.create().get();
    }

    /** Queues a lesson as the course directory does (DownloadVideoManager.addVideo). */
    protected void queue(int planId) {
        queue(planId, address(planId), System.currentTimeMillis(), null);
    }

    /** The same with an address got at the given time and a video host (null: the app's). */
    protected static void queue(int planId, String url, long time, String videoHost) {
        DownLoadVideoInfo info = new DownLoadVideoInfo();
        info.planId = planId;
        info.downLoadUrl = url;
        info.definition = "高清";
        info.time = time;
        // The course is derived from the plan: plan 297101 gives course "2971", named "课程2971".
        info.courseId = String.valueOf(planId / 100);
        info.courseName = "课程" + info.courseId;
        info.uid = String.valueOf(UserManager.getInstance().getUid());
        info.videoHost = videoHost != null ? videoHost : ApiHttpClient.mediaHost("https://hls.media.example/");
        // The test fails at once if the manager does not take the row.
        assertTrue(DownloadVideoManager.getInstance(RuntimeEnvironment.getApplication()).addVideo(info));
    }

    /** A lesson's address as the stand-in hands it out. */
    protected String address(int planId) {
        return server.url() + "hls/" + planId + "/hd.m3u8?token=t" + planId;
    }

    protected static DownLoadVideoInfo row(int planId) {
        return DownloadVideoManager.getInstance(RuntimeEnvironment.getApplication()).queryVideo(String.valueOf(planId));
    }

    protected static int status(int planId) {
        // Gives -1 when the plan has no row. The row is queried twice.
        return row(planId) == null ? -1 : row(planId).downLoadStatus;
    }

    /** The confirm button of the dialog shown last (DialogUtil.createConfirmDialog's "negative" slot). */
    protected static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.negative));
    }

    protected static void click(View view) {
        view.performClick();
        // Lets the work the click posted run before the caller checks anything.
        AppTestSupport.idleFor(0);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String toast() {
        // This is the message the app last passed to ToastUtil, read from its private static
        // field.
        return ReflectionHelpers.getStaticField(ToastUtil.class, "lastMessage");
    }
}

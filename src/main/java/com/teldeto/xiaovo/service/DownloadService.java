/*
 * Android service that downloads a file from a URL supplied at bind time, shows progress in
 * notification 0 and then hands the file to TDevice.installApk. onCreate prepares the download
 * directory and notification objects. onBind reads the download_url and title extras and turns
 * savePath into the target file path. downloadFile streams the data and posts progress messages to
 * a Handler, which updates the notification, stops the service at 100 percent and, on message 0,
 * cancels the notification and starts installation.
 */
package com.teldeto.xiaovo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.teldeto.xiaovo.AppConfig;
import com.teldeto.xiaovo.interf.ICallbackResult;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明    : 下载服务类
 */
public class DownloadService extends Service {

    public static final String TAG =
            DownloadService.class.getSimpleName();

    private DownloadBinder binder;

    @Override public void onCreate() {
        super.onCreate();
        TLog.log(TAG, "onCreate");
        // Field initializers have already run, so savePath is still the bare download directory
        // here.
        File f = new File(savePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        binder = new DownloadBinder();
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download);
        stopForeground(true);
    }

    @Override public IBinder onBind(Intent intent) {
        TLog.log(TAG, "onBind");
        downloadUrl = intent.getStringExtra("download_url");
        // After this, titleFormat holds the finished title text; a missing title extra is
        // formatted as "null".
        titleFormat = String.format(titleFormat,
                intent.getStringExtra("title"));
        savePath = savePath + File.separator + getFileName(downloadUrl);
        return binder;
    }

    @Override public boolean onUnbind(Intent intent) {
        TLog.log(TAG, "onUnbind");
        // Id 0 is the progress notification used throughout this service.
        notificationManager.cancel(0);
        return super.onUnbind(intent);
    }

    @Override public void onDestroy() {
        TLog.log(TAG, "onDestroy");
        super.onDestroy();
    }

    private String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Returns everything from the last "/" on, slash included.
        return path.substring(path.lastIndexOf("/"));
    }

    public class DownloadBinder extends Binder {}


    NotificationManager notificationManager;
    Notification.Builder notificationBuilder;
    String  titleFormat = "正在下载 %s";
    String  downloadUrl;
    String  savePath = AppConfig.DOWNLOAD_DIR;
    /**
     * Last percentage received by the Handler; downloadFile's callback reads this value rather
     * than its own count.
     */
    int     progress = 0;
    private boolean downloadComplete = false;

    private ICallbackResult callback;

    boolean finished = false;

    /**
     * Created during service construction, so messages are handled on the thread that built the
     * service, not the download thread.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    notificationManager.cancel(0);
                    installApk();
                    break;
                case 1:
                    progress = msg.arg1;
                    // Below 100 a determinate bar of 100 steps is shown; at 100 the bar is
                    // cleared, the notification stops being ongoing and the service stops itself.
                    if (progress < 100) {
                        notificationBuilder.setProgress(100, progress,
                                false)
                                .setContentTitle(titleFormat + "(" + progress + "%)");
                    } else {
                        notificationBuilder.setContentTitle("下载完成")
                                .setProgress(0, 0, false)
                                .setOngoing(false);
                        finished = true;
                        stopSelf();
                    }
                    notificationManager.notify(0,
                            notificationBuilder.build());
                    break;
                case 2:
                    notificationManager.cancel(0);
                    break;

            }
        }

    };

    /**
     * 下载任务
     */
    private Runnable downloadTask = new Runnable() {
        @Override public void run() {
            File file = new File(savePath);
            // Any failure, including the 404 check, only prints the trace and removes the progress
            // notification.
            try {
                downloadFile(downloadUrl, file);
            } catch (Exception e) {
                e.printStackTrace();
                notificationManager.cancel(0);
            }
        }
    };


    /**
     * 下载文件
     */
    public long downloadFile(String uri, File file) throws Exception {

        long total = 0;

        HttpURLConnection urlConn = null;

        InputStream stream = null;

        FileOutputStream out = null;

        int precent = 0;

        try {
            URL url = new URL(uri);

            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(20 * 1000);

            // Returns -1 when the server sends no length.
            int filesize = urlConn.getContentLength();

            // Only a 404 status is treated as failure here; other statuses proceed to reading the
            // stream.
            if (urlConn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            stream = urlConn.getInputStream();

            // Overwrites any existing file instead of appending.
            out = new FileOutputStream(file, false);
            byte buf[] = new byte[1024];

            int numRead;
            while ((numRead = stream.read(buf)) > 0) {
                out.write(buf, 0, numRead);
                total += numRead;

                // without a known content length only the first step is reported
                if (precent == 0 || (filesize > 0 && (int) (total * 100 / filesize) - 10 >= precent)) {
                    // Each qualifying chunk adds just 10: with filesize 10240 and 1024-byte reads,
                    // totals 1024, 2048, … 10240 report 10, 20, … 100.
                    precent += 10;
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = precent;
                    handler.sendMessage(msg);
                    if (callback != null) {
                        callback.onResult(progress);
                    }
                }
            }
            // Queued after the progress messages, so installation follows the last notification
            // update.
            handler.sendEmptyMessage(0);
            downloadComplete = true;
        } finally {
            // Runs on success and failure alike; the exception still propagates to the caller.
            if (urlConn != null)
                urlConn.disconnect();
            if (stream != null)
                stream.close();
            if (out != null)
                out.close();
        }

        return total;
    }


    /**
     * 安装apk
     */
    final void installApk() {
        // savePath is the full file path set in onBind; if nothing exists there the method returns
        // without installing.
        File apkFile = new File(savePath);
        if (!apkFile.exists()) {
            return;
        }
        TDevice.installApk(this, apkFile);

    }
}

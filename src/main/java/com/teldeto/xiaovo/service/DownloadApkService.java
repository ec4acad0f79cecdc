/*
 * Bound service that downloads a file over HTTP into the download directory, shows its progress in
 * the notification bar and then hands the saved file to the installer. onBind takes the URL and
 * title from the binding intent and appends the URL's last path segment to the save path.
 * downloadFile streams the bytes to disk on the calling thread and posts messages to the handler,
 * which runs on the thread that created the service. Message 1 updates the progress notification,
 * 0 installs the file and 2 cancels the notification. Every step uses notification id 0.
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
 * @description 下载服务
 */
public class DownloadApkService extends Service {
    // 日志标识
    public final static String TAG = DownloadApkService.class.getSimpleName();
    // 下载链接
    String downloadUrl;
    // 通知栏显示标题
    String titleFormat = "正在下载 %s";
    // 通知栏
    NotificationManager notificationManager;
    /**
     * Built once in onCreate; each progress message changes this same builder and reposts it under
     * id 0.
     */
    Notification.Builder notificationBuilder;
    // 下载保存路径
    String savePath = AppConfig.DOWNLOAD_DIR;
    // 下载进度
    int progress = 0;

    /**
     * Has no members; onBind returns the single instance made in onCreate.
     */
    public class DownloadBinder extends Binder {
    }

    private DownloadBinder binder;

    /**
     * Set true only after the read loop ends without an exception.
     */
    private boolean downloadFinished = false;
    // 是否完成下载
    boolean completed = false;
    /**
     * When set, it is called with the progress field; the handler updates that field only when it
     * processes its message, so the value can be one step behind.
     */
    private ICallbackResult callback;

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.logDebug(TAG, "onCreate");

        // 文件保存路径
        File saveDir = new File(savePath);
        // The directory must exist before FileOutputStream can create the file inside it.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        binder = new DownloadBinder();
        // 获取系统通知栏
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download);

        // Removes any foreground state and its notification, so the service starts as a plain
        // background service.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        TLog.logDebug(TAG, "onBind");
        // 获取下载链接
        downloadUrl = intent.getStringExtra("download_url");
        // 获取通知栏标题
        titleFormat = String.format(titleFormat, intent.getStringExtra("title"));
        savePath = savePath + File.separator + getFileName(downloadUrl);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TLog.logDebug(TAG, "onUnbind");

        // 取消通知栏
        notificationManager.cancel(0);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        TLog.logDebug(TAG, "onDestroy");

        super.onDestroy();
    }

    private String getFileName(String downloadUrl) {
        // The URL must contain a slash: lastIndexOf returns -1 otherwise, and substring(-1) throws
        // StringIndexOutOfBoundsException.
        return TextUtils.isEmpty(downloadUrl) ? "" : downloadUrl.substring(downloadUrl.lastIndexOf("/"));
    }

    /**
     * Writes to the path built in onBind; any failure, including a 404, is printed and removes the
     * progress notification.
     */
    private Runnable downloadTask = new Runnable() {
        public void run() {
            String savePath2 = savePath;
            File apkFile = new File(savePath2);
            try {
                downloadFile(downloadUrl, apkFile);
            } catch (Exception e) {
                e.printStackTrace();
                notificationManager.cancel(0);
            }
        }
    };

    /**
     * Created without a Looper, so it runs messages on the thread that built the service and can
     * touch the notification while the download runs elsewhere.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent once the read loop has finished.
                case 0:
                    notificationManager.cancel(0);
                    installApk();
                    break;
                case 1:
                    progress = msg.arg1;
                    if (progress < 100) {
                        // For arg1 30 the bar shows 30 of 100 and the title becomes the formatted
                        // title plus "(30%)".
                        notificationBuilder.setProgress(100, progress, false).setContentTitle(titleFormat + "(" + progress + "%)");
                    } else {
                        // At 100 the bar is removed, the notification becomes dismissable and the
                        // service stops itself.
                        notificationBuilder.setContentTitle("下载完成").setProgress(0, 0, false).setOngoing(false);
                        completed = true;
                        stopSelf();
                    }
                    notificationManager.notify(0, notificationBuilder.build());
                    break;
                case 2:
                    notificationManager.cancel(0);
                    break;
            }
        }
    };

    /**
     * Returns the number of bytes written; progress goes out as steps of 10 through handler
     * message 1.
     */
    public long downloadFile(String httpUrl, File saveFile) throws Exception {
        URL url = null;
        long byteSum = 0;
        int byteRead = 0;
        long offerset = 0;
        int increase = 0;
        int size = 0;
        InputStream inStream = null;
        FileOutputStream fs = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(httpUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "PacificHttpClient"); // 设置User-Agent
            urlConnection.setConnectTimeout(10 * 1000); // 设置连接超时为10秒
            urlConnection.setReadTimeout(20 * 1000); // 设置获取数据超时时间20秒
            // The percentage below divides by this value, so an unknown length (-1) gives negative
            // percentages and a length of 0 makes the division throw.
            size = urlConnection.getContentLength();
            // Only 404 is rejected here; for other codes of 400 and above, getInputStream throws
            // an IOException.
            if (urlConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            inStream = urlConnection.getInputStream();
            // Passing false truncates any earlier file at the same path.
            fs = new FileOutputStream(saveFile, false);
            byte tmpByte[] = new byte[1024];
            int temp = 0;
            while ((byteRead = inStream.read(tmpByte)) > 0) {
                temp = increase;
                byteSum += byteRead;
                fs.write(tmpByte, 0, byteRead);
                offerset = 100 * byteSum / size;
                // Reports on the first chunk, then whenever the real percentage is at least 10
                // above the last reported step; the reported value is the step, not the real
                // percentage. If one chunk moves from 15% to 45%, only 20 is sent.
                if (temp == 0 || ((int) offerset - 10 >= temp)) {
                    increase += 10;
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = increase;
                    handler.sendMessage(msg);

                    if (callback != null) {
                        callback.onResult(progress);
                    }
                }
            }
            // The handler cancels the notification and installs the file.
            handler.sendEmptyMessage(0);
            downloadFinished = true;
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (inStream != null)
                inStream.close();
            if (fs != null)
                fs.close();
        }
        return byteSum;
    }

    /**
     * Does nothing if the file is missing, for example when the download failed before the file
     * was opened.
     */
    final void installApk() {
        File file = new File(savePath);
        if (!file.exists()) {
            return;
        }
        TDevice.installApk(this, file);
    }
}

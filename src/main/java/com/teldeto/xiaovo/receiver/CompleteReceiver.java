/*
 * Reacts to download-system broadcasts. On a completed download it looks up the finished file's
 * local path through DownloadManager by the broadcast's id, then starts a view intent that asks
 * the system to install that file as an APK. A notification click, or any other action, only shows
 * a toast.
 */
package com.teldeto.xiaovo.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * apk下载完成后广播接收者，点击进行安装
 */
public class CompleteReceiver extends BroadcastReceiver {

    private DownloadManager downloadManager;

    // 接收下载完成后的intent
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Anything matching neither this action nor the click action gets the failure toast.
        if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            // 判断是否下载完成的广播
            Toast.makeText(context, "下载完成", Toast.LENGTH_LONG).show();
            // 获取下载的文件id
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // 自动安装apk
            DownloadManager.Query query = new DownloadManager.Query();
            // Limits the query to the one download named by the broadcast, so the cursor holds at
            // most that row.
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            // When no row matches, moveToFirst returns false and nothing is installed.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                String filename = c.getString(columnIndex);
                openApk(filename, context);
            }
        } else if (action.equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {
            // 判断是否是点击notification事件
            Toast.makeText(context, "下载还没完成哦", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "下载失败了", Toast.LENGTH_LONG).show();
        }

    }

    private void openApk(String apkPath, Context context) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        Intent intentApp = new Intent(Intent.ACTION_VIEW);
        // A receiver's context has no activity task, so the started activity needs its own.
        intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (apkPath.startsWith("file:")) {
            intentApp.setDataAndType(Uri.parse(apkPath.toString()), "application/vnd.android.package-archive");
        } else {
            intentApp.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intentApp);
    }
}

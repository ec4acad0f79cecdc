/*
 * A bound Android service that downloads queued HLS videos one at a time, going by database
 * entries that are neither finished nor paused. On creation it loads that queue, starts its head,
 * and listens for connectivity changes and for changes under the download provider's URI. Each
 * download first fetches the m3u8 playlist and rewrites it into a local copy whose segment lines
 * point at local ".teldeto" files. It then hands the segment URLs to a worker thread, which marks
 * each finished segment in SharedPreferences so a later run skips it. The playlist thread and the
 * worker report to the main-thread handler (0 for finished, 2 for error), and both paths end in
 * removeCurrentPlan, which drops the entry and starts the next one. currentInfo, downloading,
 * prefs and prefsEditor are shared between these threads, and progress is written through the
 * database manager.
 */
package com.teldeto.xiaovo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.dcLoader.Utils;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.bean.DownloadUrlResult;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.provider.DownloadVideoProvider;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoService extends Service {

    /**
     * Set as the last step of onCreate and cleared in onDestroy, so it is non-null only while the
     * service is alive.
     */
    public static DownLoadVideoService instance;
    private DownloadM3u8Thread m3u8Thread;
    private List<DownLoadVideoRunnable> runnables;

    /**
     * In-memory queue whose index 0 is what startNext picks; loadDownloadList replaces it
     * wholesale from the database.
     */
    private List<DownLoadVideoInfo> videoInfos = new ArrayList<>();
    /**
     * Opened per download URL in parseM3u8; keys are local segment paths and the value 1 marks a
     * segment already written.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private DownLoadVideoDBManger dbManager = new DownLoadVideoDBManger(this);

    /**
     * Entry being downloaded, or null after removeCurrentPlan; every status helper persists it
     * through saveCurrentInfo.
     */
    DownLoadVideoInfo currentInfo;
    /**
     * True once a playlist thread runs, false after stopWorkers; the receiver, reload and message
     * 9 only start the next entry when it is false.
     */
    boolean downloading;
    private long lastProgressTime;
    private MyReceiver networkReceiver;//广播接收者
    private DownLoadVideoDBManger.DownloadContentObserver contentObserver;

    public class MsgBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The list must be loaded before startNext, or the queue is empty and nothing starts.
        loadDownloadList();
        startNext();
        registerNetworkReceiver();
        registerContentObserver2();
        instance = this;
    }

    public void loadDownloadList() {
        // Waiting, failed and started entries stay queued; only succeeded and paused ones are left
        // out.
        videoInfos = dbManager.getVideosExcludingStatuses(DownLoadVideoInfo.DOWNLOAD_SUCCESS, DownLoadVideoInfo.PAUSE_DOWNLOAD);
    }

    /**
     * Demotes an active download to waiting (updateStatus also stops its threads) and marks the
     * chosen plan waiting in the database so the reload includes it. If the plan is not found in
     * the reloaded list, currentInfo stays the previous entry.
     */
    public void selectPlan(int planId) {
        if (currentInfo != null &&
                currentInfo.downLoadStatus == DownLoadVideoInfo.START_DOWNLOAD) {
            updateStatus(DownLoadVideoInfo.WAIT_DOWN_LOAD);
        }

        DownLoadVideoInfo info = dbManager.getVideoByPlanId("" + planId);
        if (info != null) {
            info.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
            dbManager.updateVideo(info);
        }

        loadDownloadList();
        for (DownLoadVideoInfo entity : videoInfos) {
            if (entity.planId == planId) {
                currentInfo = entity;
                break;
            }
        }

        startDownload();
    }

    /**
     * Marks the entry started and clears its failure text before checking the network, so the
     * database briefly shows started even when the check then reverts it to waiting.
     */
    public void startDownload() {
        if (currentInfo != null) {
            if (currentInfo.downLoadStatus != DownLoadVideoInfo.START_DOWNLOAD) {
                // 开始下载
                currentInfo.downLoadStatus = DownLoadVideoInfo.START_DOWNLOAD;
                currentInfo.filderDesc = "";
                saveCurrentInfo();
            }

            // With no network or a disallowed mobile network, no thread is started; the entry
            // waits with its reason until the receiver or a reload calls startNext again.
            if (0 == TDevice.getNetworkType()) {
                currentInfo.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
                currentInfo.filderDesc = "无网络";
                saveCurrentInfo();
                ToastUtil.showToast(getString(R.string.network_error));
            } else if ((1 != TDevice.getNetworkType() && !AppContext.getBoolean("moveInternetDownloadUpload", false))) {
                currentInfo.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
                currentInfo.filderDesc = "当前网络不是WIFI";
                saveCurrentInfo();
            } else {
                m3u8Thread = new DownloadM3u8Thread();
                m3u8Thread.start();
            }


        }
    }

    /**
     * One thread per startDownload call; its running flag is checked once per playlist line, so
     * stopping takes effect at the next line.
     */
    public class DownloadM3u8Thread extends Thread {
        private boolean running = true;

        public DownloadM3u8Thread() {
        }

        @Override
        public void run() {
            parseM3u8();
        }

        private void parseM3u8() {
            downloading = true;
            try {
                // Example: uid 7 and plan 42 give ".../xiaovo/video/7/42/42.m3u8", with segments
                // under ".../42/ts/".
                String videoPath = Environment.getExternalStorageDirectory().getPath()
                        + "/xiaovo/video/" + currentInfo.uid + "/" + currentInfo.planId;

                File folder = new File(videoPath);
                if (!folder.exists() && !folder.isDirectory()) {
                    folder.mkdirs();
                }

                File m3u8File = new File(folder.getPath() + "/" + currentInfo.planId + ".m3u8");
                // checkDownloadSize later sums the folder that contains this path.
                currentInfo.downloadPath = m3u8File.getPath();
                URL url = new URL(currentInfo.downLoadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(20000);
                InputStream inputStream = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m3u8File)));
                String line;
                List<String> downloadSrc = new ArrayList<>();
                List<String> savePathUrls = new ArrayList<>();
                boolean isFirstLine = true;
                while ((line = br.readLine()) != null) {
                    if (!running) {
                        bw.close();
                        br.close();
                        return;
                    }
                    // Example: line "seg/a1.ts?k=9" is fetched from videoHost + "/seg/a1.ts?k=9";
                    // lastIndexOf("/") leaves "a1.ts?k=9", the part before "?" gives "a1.ts", and
                    // the local line becomes ".../ts/a1.ts.teldeto".
                    if (!line.startsWith("#")) {
                        downloadSrc.add(currentInfo.videoHost + "/" + line);
                        String tsFileName = line.substring(line.lastIndexOf("/") + 1, line.length());
                        // The leading newline separates lines in the written file and is stripped
                        // again before the path is stored.
                        tsFileName = "\n" + videoPath + "/ts/" + tsFileName.substring(0, tsFileName.contains("?") ? tsFileName.indexOf("?") : tsFileName.length()) + ".teldeto";
                        bw.write(tsFileName);
                        savePathUrls.add(tsFileName.replace("\n", ""));
                    } else {
                        // Tag lines get a newline prefix except the first one, so a playlist that
                        // starts with a tag has no blank first line.
                        if (!isFirstLine) {
                            line = "\n" + line;
                        }
                        bw.write(line);
                    }
                    isFirstLine = false;
                }

                bw.close();
                br.close();
                // A stop during reading, or a cleared entry, ends the thread without saving
                // progress or sending a message.
                if (!running || currentInfo == null) {
                    return;
                }
                // The segment marks are looked up by a preference file name that
                // DownloadVideoManager builds from the download URL.
                prefs = getSharedPreferences(DownloadVideoManager.prefsName(currentInfo.downLoadUrl), Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                // The extra unit counts the playlist itself: 120 segments give a length of 121 and
                // a counter of 1, so completion needs 120 counted segments. A counter that is
                // already non-zero is kept.
                currentInfo.videoLength = downloadSrc.size() + 1;
                currentInfo.videoCurrentLength += currentInfo.videoCurrentLength == 0 ? 1 : 0;
                saveCurrentInfo();
                startDownloadThreads(downloadSrc, savePathUrls);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                updateStatusAndDesc(DownLoadVideoInfo.DOWNLOAD_FILDER, "连接超时");
                handler.sendEmptyMessage(2);
            } catch (ConnectException e) {
                updateStatusAndDesc(DownLoadVideoInfo.WAIT_DOWN_LOAD, "无网络");
                handler.sendEmptyMessage(2);
            } catch (MalformedURLException e) {
                updateStatusAndDesc(DownLoadVideoInfo.DOWNLOAD_FILDER, "视频地址不存在");
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                // If the entry's time is more than 160 minutes old, a new URL is requested instead
                // of failing; a time set 3 hours earlier gives 180 > 160. With a null entry, only
                // message 2 is sent.
                if (currentInfo == null || (System.currentTimeMillis() - currentInfo.time) / 1000 / 60 <= 160) {
                    updateStatusAndDesc(DownLoadVideoInfo.DOWNLOAD_FILDER, "");
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } else {
                    requestNewUrl();
                }
            }
        }

        public void stopRunning() {
            running = false;
        }
    }

    /**
     * Marks the entry failed with a re-login hint when its folder totals zero bytes, otherwise
     * successful with a fresh time stamp. The segment marks are cleared in either case.
     */
    final void checkDownloadSize() {
        currentInfo.size = FileUtil.getDirectorySize(new File(currentInfo.downloadPath.substring(0, currentInfo.downloadPath.lastIndexOf("/"))));
        DownloadVideoManager.getInstance(this).clearPrefs(currentInfo.downLoadUrl);
        // 判断是否下载完成
        if (currentInfo.size == 0) {
            currentInfo.videoCurrentLength = 0;
            currentInfo.filderDesc = "下载地址未找到，请尝试重新登录";
            updateStatus(DownLoadVideoInfo.DOWNLOAD_FILDER);
        } else {
            currentInfo.time = System.currentTimeMillis();
            updateStatus(DownLoadVideoInfo.DOWNLOAD_SUCCESS);
        }
    }

    /**
     * Safe to call while busy: the list is refreshed, but a new download starts only when idle.
     */
    public void reload() {
        loadDownloadList();
        if (!downloading) {
            startNext();
        }
    }

    /**
     * Removes the entry only from the in-memory list, matching it by planId; its database status
     * is left as already saved.
     */
    final void removeCurrentPlan() {
        for (int i = 0; i < videoInfos.size(); i++) {
            if (currentInfo != null && videoInfos.get(i).planId == currentInfo.planId) {
                videoInfos.remove(i);
                break;
            }
        }
        currentInfo = null;
        startNext();
    }

    /**
     * Workers are stopped before the status is saved, so no thread keeps working under a status
     * such as paused or waiting.
     */
    public void updateStatus(int status) {
        if (currentInfo != null) {
            stopWorkers();
            currentInfo.downLoadStatus = status;
            saveCurrentInfo();
        }
    }

    /**
     * Created on the service's main thread, so worker messages are handled there one at a time.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 下载完成
                    TLog.log("DownLoadVideoService", "videoLength = " + currentInfo.videoLength + " videoCurrentLength = " + currentInfo.videoCurrentLength);
                    // If the counter falls short, the entry is marked failed and its segment marks
                    // are cleared, so the next attempt fetches every segment again.
                    if (currentInfo.videoCurrentLength >= currentInfo.videoLength) {
                        checkDownloadSize();
                        removeCurrentPlan();
                        sendBroadcast(new Intent("com.gn100.action.download_video_change"));
                    } else {
                        currentInfo.videoCurrentLength = 0;
                        currentInfo.filderDesc = "下载失败请重新下载";
                        currentInfo.downLoadStatus = DownLoadVideoInfo.DOWNLOAD_FILDER;
                        DownloadVideoManager.getInstance(DownLoadVideoService.this).clearPrefs(currentInfo.downLoadUrl);
                        saveCurrentInfo();
                        removeCurrentPlan();
                    }
                    break;
                case 2: // 错误
                    removeCurrentPlan();
                    break;
                // Message 8 only refreshes the queue, while 9 also starts the next entry when
                // idle.
                case 8: // 数据变化（删除、暂停）
                    loadDownloadList();
                    break;
                case 9:
                    loadDownloadList();
                    if (!downloading) {
                        startNext();
                    }
                    break;
            }
        }
    };

    /**
     * Paused entries are excluded by loadDownloadList, so startNext moves on to the next entry.
     */
    public void pauseDownload() {
        updateStatus(DownLoadVideoInfo.PAUSE_DOWNLOAD);
        loadDownloadList();
        startNext();
    }

    /**
     * Stops any current threads first; with an empty queue, currentInfo is left unchanged and
     * nothing starts.
     */
    final void startNext() {
        stopWorkers();
        if (videoInfos.size() > 0) {
            currentInfo = videoInfos.get(0);
            startDownload();
        }
    }

    /**
     * Only flags are cleared; each thread exits at its next line or chunk check, not immediately.
     */
    private void stopWorkers() {
        downloading = false;
        if (m3u8Thread != null) {
            m3u8Thread.stopRunning();
        }

        if (runnables != null) {
            for (DownLoadVideoRunnable runnable : runnables) {
                runnable.stopRunning();
            }
        }
    }

    /**
     * With num = 1, the single worker receives every segment; for 10 segments endSrcIndex is 10
     * and the worker gets indices 0 to 9.
     */
    private synchronized void startDownloadThreads(List<String> downloadSrc, List<String> savePathUrls) {
        int num = 1;
        int startSrcIndex = 0;
        int endSrcIndex = downloadSrc.size() / num;
        runnables = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            List<String> src = new ArrayList<>();
            List<String> savePath = new ArrayList<>();
            for (int j = startSrcIndex; j < (i == 0 ? downloadSrc.size() : endSrcIndex); j++) {
                src.add(downloadSrc.get(j));
                savePath.add(savePathUrls.get(j));
            }
            runnables.add(new DownLoadVideoRunnable(src, savePath));
            runnables.get(i).start();
            startSrcIndex = endSrcIndex;
            endSrcIndex += endSrcIndex;
        }
    }

    private void updateStatusAndDesc(int status, String desc) {
        if (currentInfo != null) {
            currentInfo.filderDesc = desc;
            currentInfo.downLoadStatus = status;
            saveCurrentInfo();
        }
    }

    // 下载TS文件
    public class DownLoadVideoRunnable extends Thread {
        private boolean running = true;
        List<String> urls;
        List<String> localPaths;

        public DownLoadVideoRunnable(List<String> urls, List<String> localPaths) {
            this.urls = urls;
            this.localPaths = localPaths;
        }

        @Override
        public void run() {
            downloadFiles(urls, localPaths);
        }

        public void stopRunning() {
            running = false;
        }

        /**
         * Segments run in order. A segment marked in prefs is skipped without counting, and each
         * new one is streamed in 1024-byte chunks and then counted and marked.
         */
        private synchronized void downloadFiles(List<String> urls, List<String> localPaths) {
            try {
                for (int i = 0; i < urls.size(); i++) {
                    if (!running) {
                        return;
                    }
                    String filePath = localPaths.get(i).substring(0, localPaths.get(i).lastIndexOf("/"));
                    File folder = new File(filePath);
                    if (!folder.exists() && !folder.isDirectory()) {
                        folder.mkdirs();
                    }

                    String localPath = localPaths.get(i);
                    File file = new File(localPath);
                    // The key has its newline stripped to match the form stored in savePathUrls
                    // and written below.
                    if (prefs.getInt(localPath.replace("\n", ""), 0) == 0) {
                        URL url = new URL(urls.get(i));
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(20000);
                        InputStream inputStream = conn.getInputStream();
                        OutputStream os = new FileOutputStream(file);
                        int len = 0;
                        byte[] buf = new byte[1024];
                        // read returns -1 at end of stream; a zero-length read just loops again.
                        while ((len = inputStream.read(buf)) >= 0) {
                            // Stopping mid-segment leaves a partial file without a mark, so that
                            // segment is fetched again on the next run.
                            if (!running || currentInfo == null) {
                                return;
                            }
                            os.write(buf, 0, len);
                        }
                        os.close();
                        inputStream.close();

                        // 更新下载进度
                        currentInfo.videoCurrentLength++;
                        // commit writes synchronously, so the mark is stored before the next
                        // segment begins.
                        prefsEditor.putInt(localPath.replace("\n", ""), 1);
                        prefsEditor.commit();
                        // Throttles database writes: with segments finishing every 300 ms,
                        // progress is saved about once every fourth segment.
                        if (System.currentTimeMillis() - lastProgressTime > 1000) {
                            saveCurrentInfo();
                            lastProgressTime = System.currentTimeMillis();
                        }
                    }
                }
                // Sent even when every segment was already marked; the handler then decides
                // success by the counter.
                handler.sendEmptyMessage(0);
            } catch (NullPointerException e) {
            } catch (SocketTimeoutException e) {
                updateStatusAndDesc(DownLoadVideoInfo.DOWNLOAD_FILDER, "连接超时");
                handler.sendEmptyMessage(2);
            } catch (ConnectException e) {
                updateStatusAndDesc(DownLoadVideoInfo.WAIT_DOWN_LOAD, "无网络");
                handler.sendEmptyMessage(2);
            } catch (MalformedURLException e) {
                updateStatusAndDesc(DownLoadVideoInfo.DOWNLOAD_FILDER, "视频地址不存在");
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                // Same 160-minute rule as the playlist thread: an old entry gets a new URL,
                // otherwise it fails with an empty description.
                if (currentInfo != null && (System.currentTimeMillis() - currentInfo.time) / 1000 / 60 > 160) {
                    requestNewUrl();
                } else {
                    updateStatusAndDesc(DownLoadVideoInfo.DOWNLOAD_FILDER, "");
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }
    }

    final void saveCurrentInfo() {
        dbManager.updateVideo(this.currentInfo);
    }

    /**
     * Active from onCreate until onDestroy, which unregisters it.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    //监听网络广播
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            if (activeInfo != null) {
                if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // 恢复下载
                    if (!downloading) {
                        loadDownloadList();
                        startNext();
                    }
                } else if (!AppContext.getBoolean("moveInternetDownloadUpload", false)) {
                    updateStatus(DownLoadVideoInfo.WAIT_DOWN_LOAD);
                } else {
                    if (downloading) {
                        Utils util = Utils.getInstances();
                        // The toast appears only while downloading and only when Utils reports a
                        // SIM type other than the one checked here.
                        if (util.getSimType(context) != Utils.SimType.chinaunicom) {
                            ToastUtil.showToast("正在使用2G/3G/4G网络下载");
                        }
                    }
                    // 恢复下载
                    if (!downloading) {
                        loadDownloadList();
                        startNext();
                    }
                }
            } else {
                updateStatus(DownLoadVideoInfo.WAIT_DOWN_LOAD);
            }
        }
    }

    /**
     * The reply arrives in urlHandler, which restarts the same entry or drops it.
     */
    private void requestNewUrl() {
        GN100Api.getDownloadUrl(currentInfo.planId + "", urlHandler);
    }

    private TextHttpResponseHandler urlHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Every failure status takes the default branch: the entry is marked failed and the
            // next one is started.
            switch (statusCode) {
                default:
                    updateStatusAndDesc(DownLoadVideoInfo.DOWNLOAD_FILDER, "");
                    removeCurrentPlan();
                    break;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DownloadUrlResult info = StringUtil.parseJson(responseString, DownloadUrlResult.class);
            if (info != null && info.OK() && info.result != null) {
                boolean isEqual = false;
                // The last result whose clear value equals the entry's definition wins; with no
                // match, the first result's URL and definition are adopted.
                for (DownloadUrlResult.ResultBean entity : info.result) {
                    if (currentInfo.definition.equals(entity.clear)) {
                        currentInfo.downLoadUrl = entity.url;
                        isEqual = true;
                    }
                }
                if (!isEqual) {
                    currentInfo.downLoadUrl = info.result.get(0).url;
                    currentInfo.definition = info.result.get(0).clear;
                }

                // Resetting the time restarts the 160-minute window, so an immediate IO error on
                // the new URL fails instead of requesting again.
                currentInfo.time = System.currentTimeMillis();
                startDownload();
            } else {
                updateStatus(DownLoadVideoInfo.DOWNLOAD_FILDER);
            }
        }

    };

    private void registerContentObserver2() {
        // The observer receives the service handler and is registered with descendants, so changes
        // under sub-URIs of CONTENT_URI also reach it.
        contentObserver = new DownLoadVideoDBManger.DownloadContentObserver(this,handler);
        getContentResolver().registerContentObserver(DownloadVideoProvider.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Workers are flagged to stop, but running threads finish their current line or chunk
        // before exiting.
        stopWorkers();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
    }
}

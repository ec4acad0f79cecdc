/*
 * Keeps a database of video download records and steers the running download service from it. Each
 * change is written to the database first, and only then is the service told to pause, select a
 * plan or reload, and only if its static instance exists. With no service running, the stored
 * records still change, so they take effect the next time the service loads them. The class also
 * deletes a download's progress preferences file, which is named from the download URL by
 * prefsName.
 */
package com.teldeto.xiaovo;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.service.DownLoadVideoService;

import java.io.File;
import java.util.List;

public class DownloadVideoManager {
    /**
     * Shared instance that getInstance creates from the application context.
     */
    private static DownloadVideoManager instance;
    private DownLoadVideoDBManger dbManager;
    private Context context;

    public DownloadVideoManager(Context context) {
        this.context = context;
        dbManager = new DownLoadVideoDBManger(context);
    }

    /**
     * Checks twice: the outer check skips the lock once the instance exists, and the inner check
     * stops two threads from each building one. It uses the application context so the singleton
     * does not hold on to an Activity.
     */
    public static DownloadVideoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadVideoManager.class) {
                if (instance == null)
                    instance = new DownloadVideoManager(context.getApplicationContext());
            }
        }

        return instance;
    }

    /**
     * 添加下载
     */
    public boolean addVideo(DownLoadVideoInfo info) {
        // 检查是否已经存在
        if (dbManager.getVideoByPlanId(info.planId + "") == null) {
            dbManager.insertVideo(info);
            return true;
        }
        return false;
    }

    /**
     * 暂停所有任务
     */
    public void pauseAll() {
        if (DownLoadVideoService.instance != null) {
            DownLoadVideoService.instance.pauseDownload();
        }
    }

    public List<DownLoadVideoInfo> startPending() {
        // Takes every record not yet DOWNLOAD_SUCCESS. If the service is running, each one is
        // stored as PAUSE_DOWNLOAD before the service is told. The list is returned either way,
        // and without the service the statuses stay unchanged.
        List<DownLoadVideoInfo> videos = dbManager.getVideosExcludingStatus(DownLoadVideoInfo.DOWNLOAD_SUCCESS);
        if (DownLoadVideoService.instance != null) {
            for (DownLoadVideoInfo info : videos) {
                info.downLoadStatus = DownLoadVideoInfo.PAUSE_DOWNLOAD;
                dbManager.updateVideo(info);
            }
            DownLoadVideoService.instance.updateStatus(DownLoadVideoInfo.PAUSE_DOWNLOAD);
        }

        return videos;
    }

    public void pauseVideo(int planId) {
        // Without a running service this does nothing; the plan id goes to the service's
        // selectPlan.
        if (DownLoadVideoService.instance != null) {
            DownLoadVideoService.instance.selectPlan(planId);
        }
    }

    /**
     * 获取活动下载
     */
    public List<DownLoadVideoInfo> getActiveVideos() {
        List<DownLoadVideoInfo> videos = dbManager.getVideosExcludingStatus(DownLoadVideoInfo.DOWNLOAD_SUCCESS);
        if (DownLoadVideoService.instance != null) {
            // 重置状态等待
            for (DownLoadVideoInfo info : videos) {
                // Rows already at START_DOWNLOAD are left alone, so a running download is not
                // queued again. Every other unfinished row becomes WAIT_DOWN_LOAD before reload
                // picks it up.
                if (info.downLoadStatus != DownLoadVideoInfo.START_DOWNLOAD) {
                    info.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
                    dbManager.updateVideo(info);
                }
            }
            // 重新启动
            DownLoadVideoService.instance.reload();
        }

        return videos;
    }

    /**
     * 恢复开始下载
     * @param planId 下载id
     */
    public void resumePlan(int planId) {
        DownLoadVideoInfo info = dbManager.getVideoByPlanId(planId + "");
        if (info != null) {
            // The waiting status is saved even when the service is not running, so a later reload
            // still finds it.
            info.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
            dbManager.updateVideo(info);
            if (DownLoadVideoService.instance != null) {
                // 重新启动
                DownLoadVideoService.instance.reload();
            }
        }
    }

    public int getDownloadCount() {
        return dbManager.getUnfinishedVideoCount();
    }

    public DownLoadVideoInfo getVideo(String planId) {
        // Matches finished downloads only, while queryVideo matches a plan in any status.
        return dbManager.getFinishedVideoByPlanId(planId);
    }

    public boolean hasVideo(String courseId) {
        return dbManager.getFinishedVideoByCourseId(courseId) != null;
    }

    public DownLoadVideoInfo queryVideo(String planId) {
        return dbManager.getVideoByPlanId(planId);
    }

    /** A download's progress prefs: the url before its first "?" (the whole url if it has none) with every "/" and "." removed */
    public static String prefsName(String url) {
        return url.substring(0, url.contains("?") ? url.indexOf("?") : url.length()).replace("/", "").replace(".", "");
    }

    public void clearPrefs(String url){
        String spName = prefsName(url);
        // Points at the XML file where Android stores the SharedPreferences named spName. The
        // existence check skips all the work for URLs that never saved progress.
        File editConf = new File("/data/data/" + context.getPackageName()
                + "/shared_prefs", spName + ".xml");
        if (editConf.exists()) {
            SharedPreferences download = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor downloadEdit = download.edit();
            // The preferences object is emptied first, so a copy held in memory is cleared as
            // well, and then the file is deleted.
            downloadEdit.clear();
            downloadEdit.apply();
            downloadEdit.commit();
            editConf.delete();
        }
    }

}

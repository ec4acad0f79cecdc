/*
 * Describes one video in the offline download queue and builds such records for the local
 * database. A record carries ids, names, a definition label, a URL and host, a status code, and a
 * creation time that compareTo uses to put newer entries first. The static insert overloads start
 * from a course list entry, a ready record, or a play-plan result. The course and play-plan paths
 * fill a new record in the waiting state and choose a URL from the stored definition preference.
 * They write it through DownLoadVideoDBManger and show a toast. The ready-record and play-plan
 * paths first look the plan id up and only show a toast if it is already queued.
 */
package com.teldeto.xiaovo.bean;

import android.content.Context;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.util.ToastUtil;

import java.math.BigDecimal;

public class DownLoadVideoInfo implements Comparable<DownLoadVideoInfo> {

    /**
     * Status codes held in downLoadStatus, numbered 0 to 4; both builders start new records at
     * WAIT_DOWN_LOAD.
     */
    public static final int WAIT_DOWN_LOAD = 0;//下载等待
    public static final int START_DOWNLOAD = 1;//开始下载
    public static final int PAUSE_DOWNLOAD = 2;//下载停止
    public static final int DOWNLOAD_SUCCESS = 3;//下载成功
    public static final int DOWNLOAD_FILDER = 4;//下载失败

    /**
     * The builders parse this from a string with Integer.parseInt, so a non-numeric plan id throws
     * NumberFormatException before anything is saved; the duplicate checks look records up by this
     * id.
     */
    public int planId;
    public String classId;
    public String courseId;
    public String courseName;//课程名
    public String sectionName;//章节名
    public String sectionDesc;
    public String videoName;
    /**
     * Creation time in epoch milliseconds, set when a builder runs; it is the only key compareTo
     * uses.
     */
    public long time;
    public String definition;//清晰度
    public int downLoadStatus;
    //是否正在编辑
    public boolean isEdit;
    public boolean isCheck;
    /**
     * Empty string when the source falls outside the downloadable branch; null when a downloadable
     * source lists no entries.
     */
    public String downLoadUrl;
    public String videoHost;
    public long size;
    public int videoLength;
    public int videoCurrentLength;
    public String image;
    public String filderDesc;
    public String uid;
    public String duration;

    public int is_see;
    public String netSpeed;
    public String downloadPath;




    /**
     * Codes outside 0 to 4 fall through the switch and yield an empty string rather than an error.
     */
    public String getDownLoadStatus() {
        String downLoadStatusStr = "";
        switch (downLoadStatus) {
            case WAIT_DOWN_LOAD:
                downLoadStatusStr = "等待中";
                break;
            case START_DOWNLOAD:
                downLoadStatusStr = "下载中";
                break;
            case PAUSE_DOWNLOAD:
                downLoadStatusStr = "已暂停";
                break;
            case DOWNLOAD_SUCCESS:
                downLoadStatusStr = "下载成功";
                break;
            case DOWNLOAD_FILDER:
                downLoadStatusStr = "下载失败";
                break;
        }
        return downLoadStatusStr;
    }

    public String formatSize() {

        return formatSize(size);
    }

    /**
     * Works in binary units and rounds each unit half-up to one decimal before choosing. More than
     * 1024 KB switches to MB, and more than 1024 MB switches to GB. KB and MB are truncated to
     * integers, while GB keeps its decimal. Example: 1,048,576 bytes is exactly 1024.0 KB, which
     * is not above 1024, so the result is "1024KB". 3,221,225,472 bytes is 3.0 GB, shown as
     * "3.0G".
     */
    public static String formatSize(long size) {
        BigDecimal sizeByKB = new BigDecimal(size / 1024F);
        BigDecimal sizeByMB = new BigDecimal((size / 1024F) / 1024F);
        BigDecimal sizeByGB = new BigDecimal(((size / 1024F) / 1024F) / 1024F);
        float fileSizeByKB = sizeByKB
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
        float fileSizeByMB = sizeByMB
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
        float fileSizeByGB = sizeByGB
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
        return
                fileSizeByKB > 1024
                        ? fileSizeByMB > 1024
                        ? fileSizeByGB + "G"
                        : (int) fileSizeByMB + "M"
                        : (int) fileSizeByKB + "KB";
    }

    @Override
    public int compareTo(DownLoadVideoInfo downLoadVideoInfo) {

        // Orders by descending time. The times are compared directly, so large gaps keep the
        // order.
        return Long.compare(downLoadVideoInfo.time, this.time);
    }

    /**
     * 清晰度处理
     */
    public static void insert(CourseInfo.ResultEntity resultEntity, Context context) {
        // Uses the stored videoDefinitionPrimary preference as the high-clarity flag, defaulting
        // to true when it is unset.
        insert(resultEntity, context, AppContext.getBooleanPref("videoDefinitionPrimary", true));
    }

    /**
     * Unlike the other two overloads, this one does not look the plan id up before inserting.
     */
    public static void insert(CourseInfo.ResultEntity resultEntity, Context context, boolean isHighClear) {
        DownLoadVideoDBManger videoDBManger = new DownLoadVideoDBManger(context);
        DownLoadVideoInfo videoInfo = new DownLoadVideoInfo();
        videoInfo.time = System.currentTimeMillis();
        videoInfo.planId = Integer.parseInt(resultEntity.planId);
        videoInfo.sectionName = resultEntity.sectionName;
        videoInfo.sectionDesc = resultEntity.sectionDesc;
        videoInfo.classId = resultEntity.classId;
        videoInfo.courseId = resultEntity.courseId;
        videoInfo.courseName = resultEntity.courseName;
        videoInfo.videoLength = resultEntity.videoCount;
        videoInfo.image = resultEntity.image;
        videoInfo.uid = UserManager.getInstance().getUid() + "";
        videoInfo.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
        videoInfo.duration = resultEntity.duration;
        switch (resultEntity.status) {
            // Status 3 is the downloadable case. With two or more download entries, index 0 is
            // taken for high clarity and index 1 otherwise. With exactly one entry, that entry is
            // used whatever the flag. With none, URL and definition stay null.
            case 3:
                //可以下载
                if (resultEntity.downUrl.size() > 1) {
                    videoInfo.downLoadUrl = resultEntity.downUrl.get(isHighClear ? 0 : 1).url;
                    videoInfo.definition = resultEntity.downUrl.get(isHighClear ? 0 : 1).clear;
                } else if (resultEntity.downUrl.size() == 1) {
                    videoInfo.definition = resultEntity.downUrl.get(0).clear;
                    videoInfo.downLoadUrl = resultEntity.downUrl.get(0).url;

                }
                break;
            // Any other status still queues a record, with an empty URL and a label picked only
            // from the flag.
            default:
                videoInfo.definition = isHighClear ? "原画" : "标清";
                videoInfo.downLoadUrl = "";
                break;
        }
        videoInfo.videoHost = "https://hls.video-cdn.example/";
        // Clears the source entry's check flag once the record has been built.
        resultEntity.isCheck = false;
        videoDBManger.insertVideo(videoInfo);
        ToastUtil.showBottomMessage("已添加到下载队列");
    }


    /**
     * Queues a prebuilt record only when no stored record has the same plan id; otherwise it shows
     * a toast. No success toast is shown on insert.
     */
    public static void insert(DownLoadVideoInfo downLoadVideoInfo, Context context) {
        DownLoadVideoDBManger videoDBManger = new DownLoadVideoDBManger(context);
        DownLoadVideoInfo data = videoDBManger.getVideoByPlanId(downLoadVideoInfo.planId + "");
        if (data != null) {
            ToastUtil.showBottomMessage("已经在下载队列中");
        } else {
            videoDBManger.insertVideo(downLoadVideoInfo);
        }
    }


    /**
     * 保存信息到数据库
     */
    public static void insert(PlayPlanInfoResult playPlanInfoResult, Context context) {

        DownLoadVideoDBManger videoDBManger = new DownLoadVideoDBManger(context);
        // Looks the plan id up as the raw string before parsing it, so a duplicate is caught
        // before any record is built.
        DownLoadVideoInfo data = videoDBManger.getVideoByPlanId(playPlanInfoResult.plan.planId);
        if (data != null) {
            ToastUtil.showBottomMessage("已在下载队列中");
        } else {
            DownLoadVideoInfo videoInfo = new DownLoadVideoInfo();
            videoInfo.time = System.currentTimeMillis();
            videoInfo.planId = Integer.parseInt(playPlanInfoResult.plan.planId);
            videoInfo.sectionName = playPlanInfoResult.section.name;
            videoInfo.sectionDesc = playPlanInfoResult.section.desc;
            videoInfo.classId = playPlanInfoResult.plan.classId;
            videoInfo.courseId = playPlanInfoResult.plan.courseId;
            videoInfo.courseName = playPlanInfoResult.course.title;
            videoInfo.uid = UserManager.getInstance().getUid() + "";
            videoInfo.downLoadStatus = DownLoadVideoInfo.WAIT_DOWN_LOAD;
            // Same preference as the course-entry path: true picks detail index 0 and false picks
            // index 1.
            boolean definition = AppContext.getBooleanPref("videoDefinitionPrimary", true);
            if ("hls".equals(playPlanInfoResult.playmode)) {
                // The URL is hls.url, then the chosen stream, then a single query pair
                // keyName=keyValue. For example, url "a/", stream "b.m3u8", keyName "k" and
                // keyValue "v" give "a/b.m3u8?k=v". With one detail entry, that entry is used
                // whatever the preference; with none, URL and definition stay null.
                if (playPlanInfoResult.hls.detail.size() > 1) {
                    //清晰度多选一
                    videoInfo.downLoadUrl = playPlanInfoResult.hls.url + playPlanInfoResult.hls.detail.get(definition ? 0 : 1).stream
                            + "?" + playPlanInfoResult.hls.detail.get(definition ? 0 : 1).keyName + "="
                            + playPlanInfoResult.hls.detail.get(definition ? 0 : 1).keyValue;
                    videoInfo.definition = playPlanInfoResult.hls.detail.get(definition ? 0 : 1).name;
                } else if (playPlanInfoResult.hls.detail.size() == 1) {
                    videoInfo.downLoadUrl = playPlanInfoResult.hls.url + playPlanInfoResult.hls.detail.get(0).stream
                            + "?" + playPlanInfoResult.hls.detail.get(0).keyName + "="
                            + playPlanInfoResult.hls.detail.get(0).keyValue;
                    videoInfo.definition = playPlanInfoResult.hls.detail.get(0).name;
                }
            } else {
                // Non-hls play modes are still queued, with an empty URL and a label chosen from
                // the preference.
                videoInfo.definition = definition ? "原画" : "标清";
                videoInfo.downLoadUrl = "";
            }
            videoInfo.videoHost = "https://hls.video-cdn.example/";
            videoDBManger.insertVideo(videoInfo);
            ToastUtil.showBottomMessage("已添加到下载队列");
        }


    }
}

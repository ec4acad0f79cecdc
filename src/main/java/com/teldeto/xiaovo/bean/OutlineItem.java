/*
 * One outline entry of a course plan, parsed from JSON. status and videoPublicType are string
 * codes, and the helpers compare them to fixed constants to tell whether a session is pending,
 * live or finished. canTry needs both a live or finished status and a public or trial video type;
 * status "2" with type "0" gives false.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutlineItem{
    private static final String STATUS_NOT_STARTED = "1";
    private static final String STATUS_LIVE = "2";
    private static final String STATUS_FINISHED = "3";
    private static final String VIDEO_PRIVATE = "0";
    private static final String VIDEO_PUBLIC = "1";
    private static final String VIDEO_TRY = "2";

    @SerializedName("planId")
    public String planId;
    @SerializedName("sectionId")
    public String sectionId;
    /**
     * The JSON key startTime fills the field startDateTime.
     */
    @SerializedName("startTime")
    public String startDateTime;
    public String desc;
    public String name;
    public String playUrl;
    public String duration;
    public int size;
    public String videoPublicType;//是否可见 0私有 1公开 2试看
    public List<CourseInfo.DownUrlInfo> downUrl;
    public String status;

    /**
     * 计划状态 为3已完结才有录播 计划 status=3结课之后才有录播
     */
    public boolean hasVideo() {
        return isFinished();
    }

    /**
     * 该视频是否可试看
     */
    public boolean canTry() {
        // 已完结或正在直播的
        return (isFinished() || STATUS_LIVE.equals(status)) &&
                (VIDEO_PUBLIC.equals(videoPublicType)
                        || VIDEO_TRY.equals(videoPublicType));
    }

    public boolean isNotStarted() {
        // Calling equals on the constant means a null status gives false instead of throwing;
        // isLive and isFinished work the same way.
        return STATUS_NOT_STARTED.equals(status);
    }

    public boolean isLive() {
        return STATUS_LIVE.equals(status);
    }

    public boolean isFinished() {
        return STATUS_FINISHED.equals(status);
    }
}

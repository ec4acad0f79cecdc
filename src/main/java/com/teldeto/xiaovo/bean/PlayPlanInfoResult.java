/*
 * Playback data for one lesson, held in public fields: error, section, plan, course, the default
 * clarity name, the play mode, and an HLS block whose detail has one StreamEntity per clarity.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 课节播放信息 (player.plan.info/{planId})：error 为空时可以播放
 */
public class PlayPlanInfoResult {

    public ErrorEntity error;
    public SectionEntity section;
    public PlanEntity plan;
    public CourseEntity course;
    /**
     * 默认清晰度，与 StreamEntity.name 比较
     */
    public String default_clear;
    public String playmode;
    public HlsEntity hls;

    public static class ErrorEntity {
        public String code;
    }

    public static class SectionEntity {
        public String name;
        public String desc;
    }

    public static class PlanEntity {
        /**
         * These ids are strings here, unlike the int planId in other beans, so comparing them
         * needs a conversion.
         */
        public String planId;
        public String classId;
        public String courseId;
        public String teacherId;
    }

    public static class CourseEntity {
        public String title;
    }

    public static class HlsEntity {
        public String url;
        public List<StreamEntity> detail;
    }

    /**
     * 一种清晰度：播放地址是 hls.url + stream + "?" + keyName + "=" + keyValue
     */
    public static class StreamEntity {
        /**
         * Example: url "u/", stream "a.m3u8", keyName "k" and keyValue "v" give "u/a.m3u8?k=v".
         */
        public String name;
        public String stream;
        public String keyName;
        public String keyValue;
    }
}

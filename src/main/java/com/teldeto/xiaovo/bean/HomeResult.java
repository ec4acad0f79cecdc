/*
 * Gson model of the home page response. ResultEntity groups the special camps, top and recommended
 * course groups, ads, hot types and live lists. CourseEntity is the shared course row that these
 * groups hold. Several Java names differ from their JSON keys, so each key lives only in
 * @SerializedName and must be changed there, not by renaming the field.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页数据
 */
public class HomeResult extends Result {

    @SerializedName("result")
    public ResultEntity result;


    public static class ResultEntity extends Entity {
        @SerializedName("special")
        public List<SpecialEntity> special;
        /**
         * Filled from the "thirdIds" key despite the field name; each group holds its own course
         * list.
         */
        @SerializedName("thirdIds")
        public List<HotCourseEntity> topsCourse;
        @SerializedName("recommends")
        public List<HotCourseEntity> recommends;
        @SerializedName("ad")
        public List<AdEntity> ad;
        /**
         * Mapped from the "secondIds" key.
         */
        @SerializedName("secondIds")
        public List<HotTypeEntity> hotTypes;
        @SerializedName("liveList")
        public List<LiveListEntity> liveList;

        /**
         * 广告
         */
        public static class AdEntity extends Entity {
            @SerializedName("url")
            public String url;
            @SerializedName("name")
            public String name;
            /**
             * Read from the "imgurl" key into a field named image.
             */
            @SerializedName("imgurl")
            public String image;

        }

        public static class HotTypeEntity extends Entity {
            @SerializedName("id")
            public String id;
            @SerializedName("name")
            public String name;
        }

        /**
         * 热门推荐课程
         */
        public static class HotCourseEntity extends Entity {

            /**
             * Courses in this group; Gson leaves the list null when the key is absent.
             */
            @SerializedName("list")
            public List<CourseEntity> courses;
            @SerializedName("id")
            public String id;
            @SerializedName("name")
            public String name;
            @SerializedName("pId")
            public String pId;

        }

        /**
         * 特训营
         */
        public static class SpecialEntity extends Entity {

            @SerializedName("specialId")
            public String specialId;
            /**
             * Field and key share this spelling, and the key must match the response exactly or
             * the value stays null.
             */
            @SerializedName("spcialName")
            public String spcialName;
            @SerializedName("specialImg")
            public String specialImg;
            @SerializedName("specialUrl")
            public String specialUrl;

        }

        /**
         * One live time slot with the courses listed under it; time stays a string as received.
         */
        public static class LiveListEntity extends Entity {
            @SerializedName("time")
            public String time;

            @SerializedName("list")
            public List<CourseEntity> courses;
        }

    }

    /**
     * Shared row type for every course list in the response, and the element type of
     * HomeListEntity. Fields missing from a given list stay at Gson defaults, null or zero.
     */
    public static class CourseEntity extends Entity {

        @SerializedName("listType")
        public int listType;
        @SerializedName("listTag")
        public String listTag;

        @SerializedName("specialImage")
        public String specialImage;
        @SerializedName("specialName")
        public String specialName;
        @SerializedName("specialId")
        public String specialId;
        @SerializedName("specialUrl")
        public String specialUrl;

        @SerializedName("userTotal")
        public String userTotal;
        /**
         * Kept as the string sent, not parsed into a boolean.
         */
        @SerializedName("isSign")
        public String isSign;

        @SerializedName("stime")
        public String stime;

        @SerializedName("sectionName")
        public String sectionName;

        @SerializedName("status")
        public int status;

        @SerializedName("classId")
        public int classId;
        @SerializedName("className")
        public String className;
        @SerializedName("courseId")
        public int courseId;
        @SerializedName("trySee")
        public int trySee;

        @SerializedName("courseName")
        public String courseName;

        @SerializedName("planId")
        public String planId;


        /**
         * 热门推荐课程列表
         */
        @SerializedName("listData")
        public List<CourseEntity> listData;
        @SerializedName("listId")
        public String listId;
        @SerializedName("listPId")
        public String listPId;
        /**
         * Read from "imgurl", the same key AdEntity maps to image.
         */
        @SerializedName("imgurl")
        public String courseImage;

        @SerializedName("type")
        public int type;

    }

}

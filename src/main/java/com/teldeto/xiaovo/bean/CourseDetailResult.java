/*
 * Gson mapping of the course detail response. The result entity holds pricing, favourite, try-out
 * and share fields and a list of classes. Each class holds a list of plans with timing, study
 * state and download URLs. Every nested type is Serializable, so the whole tree can be written by
 * Java object serialization. Integer codes sit on the outer class, and string flag values sit on
 * the nested class whose fields they match.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseDetailResult extends Result {

    @SerializedName("result")
    public ResultEntity result;

    /**
     * Course type codes: 1 live, 2 recorded, 3 offline. Compare them with integer fields such as
     * ClassEntity.courseType.
     */
    public static final int LIVE_BROADCAST_COURSE_TYPE = 1;

    public static final int RECORDED_BROADCAST_COURSE_TYPE = 2;

    public static final int OFFLINE_COURSE_TYPE = 3;

    /**
     * Status codes. NOT_START and HIDE share the value 1, so a bare 1 is read by which field it
     * came from.
     */
    public static final int OPEN = 0;

    public static final int HIDE = 1;

    public static final int HAVING_CLASS = 2;

    public static final int COURSE_FINISH = 3;

    public static final int NOT_START = 1;

    public static class ResultEntity implements Serializable {
        /**
         * Flags arrive as strings, so compare them with equals on these constants, e.g.
         * FEE_TYPE_FREE.equals(feeType). Note that isFree counts as yes when it equals "0".
         */
        public static final String FEE_TYPE_FREE = "0";
        public static final String FAV_TYPE_NO = "0";
        public static final String FREE_TYPE_YES = "0";
        public static final String TRY_SEE_TYPE_NO="0";
        @SerializedName("courseId")
        public int courseId;
        @SerializedName("courseName")
        public String courseName;
        @SerializedName("price")
        public String price;
        @SerializedName("feeType")
        public String feeType;
        @SerializedName("isFree")
        public String isFree;
        @SerializedName("isFav")
        public String isFav;
        @SerializedName("scope")
        public String scope;
        @SerializedName("commentNum")
        public String commentNum;
        @SerializedName("desc")
        public String desc;
        @SerializedName("imgurl")
        public String imgurl;
        @SerializedName("trySee")
        public String trySee;
        /**
         * Read from the JSON key recodeText. It is a nested record with planId, the course and
         * plan names, and playTime.
         */
        @SerializedName("recodeText")
        public RecordEntity recodeText;
        /**
         * The JSON key class is a Java keyword, so the field uses another name.
         */
        @SerializedName("class")
        public List<ClassEntity> classList;
        @SerializedName("userTotal")
        public int userTotal;
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("decurl")
        public String decurl;
        @SerializedName("status")
        public String status;
        @SerializedName("shareContent")
        public String shareContent;
        @SerializedName("avgScore")
        public String avgScore;

        /**
         * isSign equals SIGN_TYPE_YES ("1") when signed. SIGN_FULL_TYPE_YES ("0") is a value for
         * isFill, which is read from checkSign.
         */
        public static class ClassEntity extends Entity implements Serializable{
            public static final String SIGN_TYPE_YES = "1";
            public static final String SIGN_FULL_TYPE_YES = "0";
            public static final String COURSE_FINISH = "2";
            @SerializedName("isSign")
            public String isSign;
            @SerializedName("classId")
            public int classId;
            @SerializedName("name")
            public String name;
            @SerializedName("courseType")
            public int courseType;
            @SerializedName("userName")
            public String teacherName;
            @SerializedName("address")
            public String address;
            @SerializedName("desc")
            public String desc;
            @SerializedName("checkSign")
            public String isFill;
            @SerializedName("section")
            public List<PlanEntity> planList;

            /**
             * One plan under a class. Its trySee uses "1" for yes, while the course-level
             * TRY_SEE_TYPE_NO is "0". isStudy uses "0" for not studied.
             */
            public static class PlanEntity extends Entity implements Serializable{

                public static final String TRY_SEE_TYPE_YES = "1";
                public static final String STUDY_TYPE_NO = "0";

                @SerializedName("planId")
                public String planId;
                @SerializedName("name")
                public String name;
                @SerializedName("videoId")
                public int videoId;
                @SerializedName("trySee")
                public String trySee;
                @SerializedName("startTime")
                public String startTime;
                @SerializedName("endTime")
                public String endTime;
                @SerializedName("isStudy")
                public String isStudy;
                @SerializedName("status")
                public int status;
                @SerializedName("duration")
                public String duration;
                @SerializedName("desc")
                public String desc;
                @SerializedName("totalTime")
                public String totalTime;
                /**
                 * An integer flag, unlike the string flags around it.
                 */
                @SerializedName("hideVideo")
                public int hideVideo;
                /**
                 * Download options, each a URL with its clear label. Null when the JSON omits
                 * downUrl.
                 */
                @SerializedName("downUrl")
                public List<DownloadUrl> downUrls;
            }
        }

    }

    /**
     * Declared at the top level so both ResultEntity and PlanEntity can refer to these types.
     */
    public static class RecordEntity implements Serializable{
        public String planId;
        public String name;
        public String planName;
        public String playTime;
    }

    public static class DownloadUrl implements Serializable{
        public String url;
        public String clear;
    }

}

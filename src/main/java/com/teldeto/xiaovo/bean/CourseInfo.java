/*
 * Gson mapping of a course's section list, with integer codes for section type, class status,
 * video presence and comment state. isDownload(Context) decides whether a section can still be
 * downloaded. It checks the section's URLs, type and status and the local download database, then
 * stores the answer in the isDownload field as well as returning it.
 */
package com.teldeto.xiaovo.bean;

import android.content.Context;

import com.teldeto.xiaovo.db.DownLoadVideoDBManger;

import java.util.List;

public class CourseInfo extends Result {

    /*type课节类型
    1 直播
    2 录播
    3 线下
    */
    public static final int TYPE_LIVE_BROADCAST = 1;

    public static final int TYPE_RECORDED_BROADCAST = 2;

    public static final int TYPE_XIAN_XIA = 3;

    //status 1 未上课 2 上课中 3 上课完毕

    public static final int STATUS_NOT_IN_CLASS = 1;

    public static final int STATUS_LIVEING = 2;

    public static final int STATUS_FINISH = 3;

    //hasVideo  1 有视频

    public static final int HAS_VIDEO_NOT_VIDEO = 0;

    public static final int HAS_VIDEO_HAVE_VIDEO = 1;

    public static final int COMMENT_STATUS_NOT_COMMENT = 0;//未点评

    public static final int COMMENT_STATUS_HAVE_COMMENT = 1;//已点评

    public static final int COMMENT_STATUS_CANNOT_COMMENT = 2;//不能点评

    public List<ResultEntity> result;

    public static class ResultEntity extends Base{

        public String courseName;
        public String sectionId;
        public String sectionName;
        public int type;
        public int status;
        public String duration;
        public String classId;
        public String className;
        public String sectionDesc;
        public String teacher;
        public String time;
        public String planId;
        public String courseId;
        public int hasVideo;
        public boolean isCheck;
        public int size;
        /**
         * isClick is true only when common is 0.
         */
        public int common;
        public boolean isDownload;
        public List<DownUrlInfo> downUrl;
        public String image;
        public int videoCount;

        // True when the section has download URLs and its video is not yet stored locally.
        public boolean isDownload(Context context) {
            // Opens a new database manager on each call. A non-null result from getVideoByPlanId
            // means the plan's video is already stored.
            DownLoadVideoDBManger dbManger = new DownLoadVideoDBManger(context);
            if (null != downUrl && downUrl.size() > 0) {
                // Live sections are not downloadable before class or when already stored, and are
                // downloadable while live or finished; for example, status 3 with nothing stored
                // gives true. Any other status leaves isDownload unchanged.
                if (CourseInfo.TYPE_LIVE_BROADCAST == type) {
                    if(CourseInfo.STATUS_NOT_IN_CLASS == status || dbManger.getVideoByPlanId(planId) != null){
                        isDownload = false;
                    } else if (CourseInfo.STATUS_LIVEING == status || CourseInfo.STATUS_FINISH == status) {
                        isDownload = true;
                    }

                } else if (CourseInfo.TYPE_RECORDED_BROADCAST == type) {
                    // Recorded sections need hasVideo equal to 1 and no stored copy.
                    if (CourseInfo.HAS_VIDEO_HAVE_VIDEO != hasVideo|| dbManger.getVideoByPlanId(planId)!=null) {
                        isDownload = false;
                    }else {
                        isDownload = true;
                    }
                }
            } else {
                isDownload = false;
            }
            // For offline sections, or other types that have URLs, the field keeps its earlier
            // value, which starts as false.
            return isDownload;
        }

        public boolean isClick(){
            return 0 == common;
        }

    }

    public static class DownUrlInfo extends Base{
        public String url;
        public String clear;
    }

}

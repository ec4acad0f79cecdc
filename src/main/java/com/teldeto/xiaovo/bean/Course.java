/*
 * Course entity deserialized by Gson. It offers helpers that turn numeric codes into display text
 * and status checks. accept filters a course against a map of grade, subject and course type ids,
 * where 0 means no filter.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 课程实体类
 */

public class Course {
    /**
     * Gson fills the renamed fields from the JSON keys in their annotations, e.g. userTotal into
     * studentSize.
     */
    @SerializedName("courseId")
    public int id;
    @SerializedName("title")
    public String name;
    @SerializedName("thumbMed")
    public String thumb;
    public String org;
    @SerializedName("cate")
    public String subject;//课程科目
    @SerializedName("userTotal")
    public int studentSize;//报名人数
    public String grade;//课程年级
    public String price;
    public String courseType;//录播课/直播课类型
    public String city;//城市
    public int feeType;//0 免费
    public String score;
    public int status;// 课程时间的状态：1 未开始 2 直播/观看中 3 已完结
    public int comment;

    /**
     * Codes tested by isNotStarted, isLive and isFinished. Any other status makes all three false.
     */
    private static int STATUS_NOT_STARTED = 1;
    private static int STATUS_LIVE = 2;
    private static int STATUS_FINISHED = 3;

    public boolean isFree() {
        return feeType == 0;
    }

    public String getCourseType() {
        //接口返回的是数字，转换成对应中文形式显示
        String courseType1 = courseType;
        // Codes other than "1" to "3" come back unchanged, e.g. "4" stays "4".
        switch (courseType) {
            case "1":
                courseType1 = "直播课";
                break;
            case "2":
                courseType1 = "录播课";
                break;
            case "3":
                courseType1 = "线下课";
                break;
        }
        return courseType1;
    }

    /**
     * The map must hold Integer values under grade, subject and courseType. For example, {grade 0,
     * subject 2, courseType 0} skips grade and course type and requires subject to equal the name
     * from Subject.getSubjectName(2). Course type is compared with the raw courseType field, not
     * with the text from getCourseType.
     */
    public boolean accept(Object data) {
        Map<?, ?> req = (Map<?, ?>) data;

        //各筛选条件是否筛选
        int gradeId = (int) req.get("grade");
        if (gradeId != 0 && !Grade.getGradeName(gradeId).equals(grade))
            return false;
        int subjectId = (int) req.get("subject");
        if (subjectId != 0 && !Subject.getSubjectName(subjectId).equals(subject))
            return false;
        int courseTypeId = (int) req.get("courseType");
        return courseTypeId == 0 || CourseType.getCourTypeName(courseTypeId).equals(courseType);
    }

    public boolean isNotStarted() {
        return status == STATUS_NOT_STARTED;
    }

    public boolean isLive() {
        return status == STATUS_LIVE;
    }

    public boolean isFinished() {
        return status == STATUS_FINISHED;
    }
}

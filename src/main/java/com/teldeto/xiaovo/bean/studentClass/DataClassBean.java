/*
 * One lesson of a timetable day, read only through getters; string fields left out of the reply
 * stay null and int fields stay 0.
 */
package com.teldeto.xiaovo.bean.studentClass;

/**
 * 课表中的一节课
 */
public class DataClassBean {

    private int courseId;
    /**
     * planId is text while courseId is an int, so compare each in its own form.
     */
    private String planId;
    private String courseName;
    private String courseImg;
    private String sectionName;
    private String stime;
    /**
     * Kept as text as sent; parse it before doing any arithmetic.
     */
    private String price;
    private int courseType;
    private int status;
    private int trys;
    private int isSign;
    private String address;

    public int getCourseId() {
        return courseId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getStime() {
        return stime;
    }

    public String getPrice() {
        return price;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getStatus() {
        return status;
    }

    public int getTrys() {
        return trys;
    }

    public int getIsSign() {
        return isSign;
    }

    public String getAddress() {
        return address;
    }
}

/*
 * Plain holder for one course in a video index, with download and viewing status.
 */
package com.teldeto.xiaovo.bean;

public class CourseVideoIndexBean implements Comparable{

    public String courseImage;
    public String courseName;
    public String courseId;
    public String sectionNum;
    public int downLoadStatus;
    public String sectionSize;
    public int seeStatus;

    /**
     * Every pair compares equal, so a stable sort keeps the original order.
     */
    @Override
    public int compareTo(Object another) {
        return 0;
    }

}

/*
 * Exposes the home course list to list-handling code through ListEntity. getList and setList read
 * and replace the courses field directly, which Gson fills from the "courses" key. The three
 * constants name list kinds 0 to 2.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeListEntity extends Entity implements ListEntity<HomeResult.CourseEntity> {

    public static final int LIST_TYPE_HOT_COURSE = 0;
    public static final int LIST_TYPE_RECOMMEND = 1;
    public static final int LIST_TYPE_SPECIAL = 2;

    @SerializedName("courses")
    public List<HomeResult.CourseEntity> courses;

    @Override
    public List<HomeResult.CourseEntity> getList() {
        return courses;
    }

    @Override
    public void setList(List<HomeResult.CourseEntity> list) {
        this.courses = list;
    }
}
